/*
 * GL renderer tied to a BwGameView. Each frame only clears the color and depth buffers. Each
 * surface change resizes the viewport to cover the whole surface. Surface creation does nothing.
 */
package com.obvanex.game;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class GlRenderer implements GLSurfaceView.Renderer {
	final BwGameView view;

	GlRenderer(BwGameView gameView) {
		this.view = gameView;
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
		// 버퍼 정리
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}
}
