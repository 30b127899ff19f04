package com.game.android.framework.gl;

import javax.microedition.khronos.opengles.GL10;

import com.game.android.framework.impl.GLGraphics;
import com.game.android.framework.math.Vector2;

/**
 * A 2D view of frustumWidth by frustumHeight world units centred on position, stretched over the
 * whole GL view.
 */
public class Camera2D {
	public final Vector2 position;
	private final GLGraphics glGraphics;
	private final float frustumWidth;
	private final float frustumHeight;

	public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
		this.glGraphics = glGraphics;
		this.frustumWidth = frustumWidth;
		this.frustumHeight = frustumHeight;
		position = new Vector2(frustumWidth / 2, frustumHeight / 2);
	}

	/**
	 * Sets the viewport to the whole view, the projection to this camera and the model-view matrix
	 * to identity.
	 */
	public void apply() {
		GL10 gl = glGraphics.getGL();
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(position.x - frustumWidth / 2, position.x + frustumWidth / 2,
				position.y - frustumHeight / 2, position.y + frustumHeight / 2, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/**
	 * Turns a touch in view pixels (y down) into world units (y up), in place.
	 */
	public void touchToWorld(Vector2 touch) {
		touch.x = position.x - frustumWidth / 2 + touch.x / glGraphics.getWidth() * frustumWidth;
		touch.y = position.y - frustumHeight / 2 + (1 - touch.y / glGraphics.getHeight()) * frustumHeight;
	}
}
