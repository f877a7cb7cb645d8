package com.obvanex.game;

import android.util.Log;

/**
 * 게임 모드에 따라 점수를 올리거나 남은 시간을 줄이는 쓰레드
 */
final class TimerThread extends Thread {
	final BwGameView view;

	public TimerThread(BwGameView view, int mode) {
		this.view = view;
		this.mode = mode;
	}

	private int mode = 0;
	private Boolean paused = true;
	private Integer lock = new Integer(0);

	public final void pauseTimer() {
		synchronized (lock) {
			paused = true;
			lock.notify();
		}
	}

	public final void resumeTimer() {
		synchronized (lock) {
			paused = false;
			lock.notify();
		}
	}

	@Override
	public final void start() {
		paused = false;
		super.start();
	}

	@Override
	public final void run() {
		Log.e("bbc", "thread start");
		try {
			// running is read only between ticks, so one more tick can run after it clears.
			while (view.running) {
				synchronized (lock) {
					while (paused) {
						lock.wait();
					}
				}
				// Each tick sleeps 49 ms; mode 1001 adds 49 to score, and modes 1004 and 1005 take
				// 49 from timeLimit.
				if (mode == 1001) {
					Thread.sleep(49L);
					view.score += 49L;
				} else if (mode == 1005 || mode == 1004) {
					Thread.sleep(49L);
					view.timeLimit -= 49L;
					// Clamped to 0 before the finish message, which is sent once because the loop
					// then exits.
					if (view.timeLimit <= 0) {
						view.timeLimit = 0;
						BwGameView.sendFinishMessage(view);
						break;
					}
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.e("bbc", "thread exit");
	}
}
