/*
 * Singleton sound player. loadSounds fills a SoundPool and maps the keys A through Z, plus an
 * error key and a cheer key, to sound IDs, and playSound plays a sound by its key. setContext must
 * come first, because loading and the preference checks read context. pickPattern sets a shared
 * letter pattern, and each startPatternPlayback posts a task that plays the pattern's next letter,
 * using index as the position. The error and cheer sounds reset index, and release waits for the
 * load thread before freeing the pool.
 */
package com.obvanex.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import cc.id891886.qd2b1c.R;

import com.MelvaNex.CaiJinK.prefs.AppPrefs;
import com.obvanex.util.BackgroundThread;
import com.obvanex.util.Tracer;

import java.util.HashMap;

/**
 * 공용 매니저 - 음악 매니저
 */
public final class SoundManager {
	/**
	 * Shared letter pattern. pickPattern must set it before any playback task runs, because the
	 * task reads its length.
	 */
	static String currentPattern;

	// 인스턴스가 readyState 보다 먼저 만들어지므로 처음 index 는 0 이다.
	private static SoundManager instance = new SoundManager();

	/**
	 * The value index returns to after an error sound, a cheer sound or release, so the next task
	 * plays the second letter of any pattern longer than one letter.
	 */
	private static int readyState = 1;

	/**
	 * These keys have two letters, so they never clash with the single-letter note keys.
	 */
	public static String errorKey = "ER";
	public static String cheerKey = "CH";

	/**
	 * 사운드를 담당하고 있는 사운드 풀
	 */
	private SoundPool soundPool = null;
	/**
	 * 오디오 담당
	 */
	private AudioManager audioManager;

	/**
	 * 현재 사운드 ID 정보를 관리하는 해시 맵
	 */
	private HashMap soundIds;

	public static synchronized SoundManager getInstance() {
		return instance;
	}

	// 0. Member

	int index = readyState;
	Object lock = new Object();
	/**
	 * Set by startLoadThread and joined by release, so startLoadThread must run before release.
	 */
	Thread thread = null;

	private SoundManager() {
	}

	/**
	 * index is left unchanged, so playback carries its count into the new pattern.
	 */
	public static void pickPattern() {
		currentPattern = PatternLibrary.randomPattern();
	}

	public final void playErrorSound() {
		if (AppPrefs.getInstance(context).isSoundOpen()) {
			// A loop count of 1 plays the error sound twice, while the cheer sound below uses 0
			// and plays once.
			playSound(errorKey, 1);
			index = readyState;
		}
	}

	public final void playCheerSound() {
		if (AppPrefs.getInstance(context).isSoundOpen()) {
			playSound(cheerKey, 0);
			index = readyState;
		}
	}

	public final void startPatternPlayback() {
		PlaybackTask task = new PlaybackTask(this);
		BackgroundThread.post(task);
	}

	public final void startLoadThread() {
		thread = new LoadSoundsThread(this);
		thread.start();
	}

	Context context;

	/**
	 * Synchronized, so overlapping calls load one after another. SoundPool loads asynchronously,
	 * so a key can be mapped before its sound is ready to play.
	 */
	public final synchronized void loadSounds() {
		Tracer tracer = new Tracer("SOUND POOL");
		tracer.addSegment("INIT");
		// Get the AudioManager
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Initialize Sound Pool
		// 1. 효과음
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		tracer.addSegment("LOAD.1");

		// Letter keys are the notes that patterns refer to.
		soundIds = new HashMap();

		soundIds.put("A", soundPool.load(context, R.raw.sounda, 1));
		soundIds.put("B", soundPool.load(context, R.raw.soundb, 1));
		soundIds.put("C", soundPool.load(context, R.raw.soundc, 1));
		soundIds.put("D", soundPool.load(context, R.raw.soundd, 1));
		soundIds.put("E", soundPool.load(context, R.raw.sounde, 1));
		soundIds.put("F", soundPool.load(context, R.raw.soundf, 1));
		soundIds.put("G", soundPool.load(context, R.raw.soundg, 1));
		soundIds.put("H", soundPool.load(context, R.raw.soundh, 1));
		soundIds.put("I", soundPool.load(context, R.raw.soundi, 1));
		soundIds.put("J", soundPool.load(context, R.raw.soundj, 1));
		soundIds.put("K", soundPool.load(context, R.raw.soundk, 1));
		soundIds.put("L", soundPool.load(context, R.raw.soundl, 1));
		soundIds.put("M", soundPool.load(context, R.raw.soundm, 1));
		soundIds.put("N", soundPool.load(context, R.raw.soundn, 1));
		soundIds.put("O", soundPool.load(context, R.raw.soundo, 1));
		soundIds.put("P", soundPool.load(context, R.raw.soundp, 1));
		soundIds.put("Q", soundPool.load(context, R.raw.soundq, 1));
		soundIds.put("R", soundPool.load(context, R.raw.soundr, 1));
		soundIds.put("S", soundPool.load(context, R.raw.sounds, 1));
		soundIds.put("T", soundPool.load(context, R.raw.soundt, 1));
		soundIds.put("U", soundPool.load(context, R.raw.soundu, 1));
		soundIds.put("V", soundPool.load(context, R.raw.soundv, 1));
		soundIds.put("W", soundPool.load(context, R.raw.soundw, 1));
		soundIds.put("X", soundPool.load(context, R.raw.soundx, 1));
		soundIds.put("Y", soundPool.load(context, R.raw.soundy, 1));
		soundIds.put("Z", soundPool.load(context, R.raw.soundz, 1));
		tracer.addSegment("LOAD.2");
		// 1. 에러음
		soundIds.put(errorKey, soundPool.load(context, R.raw.error, 1));
		tracer.addSegment("LOAD.3");
		// 2. 환호
		soundIds.put(cheerKey, soundPool.load(context, R.raw.cheer, 1));
		Log.e("bbc", "Init ok");
	}

	/**
	 * Plays the sound mapped to key at priority 1 and normal rate, with repeat as SoundPool's loop
	 * count. Any exception is swallowed and the sound is skipped, such as an unknown key whose
	 * null ID fails to unbox or an audio manager not yet loaded.
	 */
	final void playSound(String key, int repeat) {
		try {
			float streamVolumeCurrent = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float volume = streamVolumeCurrent / streamVolumeMax;
			this.soundPool.play((Integer) soundIds.get(key), volume, volume, 1, repeat, 1.0f);
		} catch (Exception e) {

		}
	}

	/**
	 * Joining first keeps the pool from being freed while loadSounds is still filling it. Because
	 * the pool is nulled afterwards, a second call does not release it again.
	 */
	public final void release() {
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		index = readyState;
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	public final void setContext(Context context) {
		this.context = context;
	}
}
