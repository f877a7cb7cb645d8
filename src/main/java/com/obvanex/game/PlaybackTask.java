/*
 * Plays the next note of the shared current pattern, but only when sound is enabled in the
 * preferences.
 */
package com.obvanex.game;

import com.MelvaNex.CaiJinK.prefs.AppPrefs;

/**
 * 현재 패턴의 다음 음을 하나 재생한다.
 */
final class PlaybackTask implements Runnable {
	final SoundManager manager;

	PlaybackTask(SoundManager sm) {
		this.manager = sm;
	}

	@Override
	public final void run() {
		if (AppPrefs.getInstance(this.manager.context).isSoundOpen()) {
			// Post-increment advances the shared index and the modulo wraps it, so index 7 on a
			// 5-letter pattern plays position 2.
			int playIndex = manager.index++;
			int position = playIndex % SoundManager.currentPattern.length();
			char note = SoundManager.currentPattern.charAt(position);
			String key = String.valueOf(note);
			manager.playSound(key, 0);
		}
	}

}
