package com.game.android.framework.impl;

import javax.microedition.khronos.opengles.GL11;

import android.opengl.GLSurfaceView;

/**
 * The GL view, its GL and its size in pixels.
 */
public class GLGraphics {
	private final GLSurfaceView glView;
	private GL11 gl;
	private int width;
	private int height;

	GLGraphics(GLSurfaceView glView) {
		this.glView = glView;
	}

	public GL11 getGL() {
		return gl;
	}

	void setGL(GL11 gl) {
		this.gl = gl;
	}

	void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * The surface width from the last onSurfaceChanged, or the view's before that.
	 */
	public int getWidth() {
		return width != 0 ? width : glView.getWidth();
	}

	public int getHeight() {
		return height != 0 ? height : glView.getHeight();
	}
}
