/*
 * Canvas render loop for BwGameView. While running is true, it locks the surface, updates and
 * draws the view, posts the canvas and then paces itself to the next frame time.
 */
package com.obvanex.game;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class RenderThread extends Thread {
	final BwGameView view;
	public boolean running = true;
	long nextFrameTime = 0;

	RenderThread(BwGameView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		Canvas canvas = null;
		nextFrameTime = System.currentTimeMillis();

		SurfaceHolder holder = view.surfaceHolder;
		final Thread renderThread = Thread.currentThread();
		renderThread.setPriority(Thread.MAX_PRIORITY);
		while (running) {
			try {
				canvas = holder.lockCanvas();
				synchronized (holder) {
					if (canvas != null) {
						view.update();
						BwGameView.drawFrame(view, canvas);
					}
				}
			} finally {
				// Posting in finally returns the canvas even if update or drawing throws. A null
				// canvas means nothing was locked.
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}
			// 15 밀리 세컨드 간격으로 프레임을 맞춘다.
			nextFrameTime += 15L;
			// The target advances from the previous target, not from now, so a late frame shortens
			// the next wait. For example, target 1000 becomes 1015, and at 1009 the thread sleeps
			// 6 ms. If it is already behind, it does not sleep.
			long waitTime = nextFrameTime - System.currentTimeMillis();
			if (waitTime > 0) {
				try {
					sleep(waitTime);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
