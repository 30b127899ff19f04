package com.bravevan.templeroll2;

import com.simplegame.android.framework.DynamicGameObject;

public class Ball extends DynamicGameObject {
	float elapsed = 0.0f;

	/**
	 * Starts with y velocity 4.25 and no horizontal motion.
	 */
	public Ball(float x, float y) {
		super(x, y, 0, 0);
		velocity.y = 4.25f;
		velocity.x = 0;
	}
}
