/*
 * A zero-size game object created with y velocity 4.25, x velocity 0 and elapsed 0.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.GameObject;

public class Ball extends GameObject {
	float elapsed = 0.0f;

	public Ball(float x, float y) {
		super(x, y, 0, 0);
		velocity.y = 4.25f;
		velocity.x = 0;
	}
}
