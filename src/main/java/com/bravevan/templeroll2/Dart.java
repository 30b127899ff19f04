/*
 * A horizontal projectile that speeds up along x from its launch point toward a limit x and
 * deactivates on reaching it. Meanwhile, decay tracks the share of the path still ahead.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.GameObject;
import com.game.android.framework.math.Vector2;

public class Dart extends GameObject {
	float startX;
	float decay;
	float fallOffset;
	public float height = 0.2f;
	int state = 0;
	float age = 0;
	float limit = 0;
	
	public Dart(float x, float y) {
		super(x, y, 1.0f, 1.0f);
	}
	
	public void reset() {
		velocity.set(0, 0);
		state = 0;
	}
	
	public void update(float deltaTime) {
		age += deltaTime;
		if (state == 0) return;
		velocity.x += 50.0f * deltaTime;
		position.x += velocity.x * deltaTime;
		fallOffset += 400.0f * deltaTime;
		// decay drops by the fraction of the launch-to-limit span covered this frame, so it goes
		// from 1 toward 0. For example, with start 0 and limit 10, a 2-unit step lowers it by 0.2.
		decay -= (velocity.x * deltaTime) / (limit - startX);
		if (decay < 0) decay = 0;
		if (position.x >= limit) {
			reset();
		}
	}
	
	public void launch(Vector2 vec, float moveSpeed, float limit, float size) {
		if (state == 1) return;
		position.set(vec.x, vec.y);
		velocity.set(moveSpeed, 0);
		height = size;
		this.limit = limit;
		startX = vec.x;
		decay = 1.0f;
		fallOffset = 0;
		state = 1;
	}

}
