/*
 * A 0.7-sized game object whose step turns angle through 360 per unit of d and wraps it to 0. Once
 * launch sets airborne to 0, step also applies gravity of 10 and moves by velocity.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.GameObject;

public class Spinner extends GameObject {
	int index;
	float spinTime = 0;
	int hits = 1;
	float angle = 0;
	int airborne = 1;

	public Spinner(float x, float y, int direction) {
		super(x ,y, 0.7f, 0.7f);
	}
	public void render() {
		// Keep the bounds centered on the current position
		bounds.lowerLeft.set(position).sub(bounds.width / 2, bounds.height / 2);
	}
	public void step(float d) {
		spinTime += d;
		angle = spinTime * 360.0f;
		if (angle >= 360.0f) {
			angle = 0;
			spinTime = 0;
		}

		if (airborne == 0) {
			velocity.add(0, -10 * d);
			position.add(
					velocity.x * d
					, velocity.y * d
					);
		}
		// Outside x -1 to 9, horizontal motion stops while vertical motion continues.
		if (position.x > 9.0f || position.x < -1.0f) {
			velocity.x = 0.0f;
		}
	}
	public void launch(float x, float y) {
		// Left of x 4 keeps the given x velocity and otherwise negates it, so input 2 at x 6
		// becomes -2.
		if (position.x < 4.0f)
			velocity.x = x;
		else
			velocity.x = -x;
		velocity.y = y;
		airborne = 0;
	}
}
