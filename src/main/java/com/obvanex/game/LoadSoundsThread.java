/*
 * Runs SoundManager.loadSounds on its own thread, so loading the sounds does not block the thread
 * that starts it.
 */
package com.obvanex.game;

/**
 * 사운드 불러오는 쓰레드
 */
final class LoadSoundsThread extends Thread {
	final SoundManager manager;

	LoadSoundsThread(SoundManager m) {
		this.manager = m;
	}

	@Override
	public final void run() {
		this.manager.loadSounds();
	}
}
