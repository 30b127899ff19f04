/*
 * Two scalars, front and back, that start at 0.2 and advance together at the launch speed until
 * front passes maxLength, at which point the pulsar deactivates.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.GameObject;
import com.game.android.framework.math.Vector2;

public class Pulsar extends GameObject {
	public float front = 0.2f;
	public float back = 0.2f;
	int active = 0;
	float age = 0;
	float maxLength = 0;
	
	
	public Pulsar(float x, float y) {
		super(x, y, 1.0f, 1.0f);
	}
	
	public void reset() {
		velocity.set(0, 0);
		active = 0;
	}
	
	public void update(float deltaTime) {
		age += deltaTime;
		if (active == 0) return;
		// The check comes before the move; reset zeroes velocity first, so the frame that
		// deactivates adds nothing.
		if(front > maxLength) reset();
		front += velocity.y * deltaTime;
		back += velocity.y * deltaTime;
	}
	
	public void launch(Vector2 vec, float moveSpeed, float maxLength) {
		if (active == 1) return;
		position.set(vec.x, vec.y);
		velocity.set(0, moveSpeed);
		front = 0.2f;
		back = 0.2f;
		this.maxLength = maxLength;
		active = 1;
	}

}
