/*
 * A ball that, once launched from a point, flies under a constant downward pull of 560 units per
 * second squared. It deactivates when it leaves the x band 0 to 320 or strays more than 600 units
 * above or below its launch height.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.GameObject;
import com.game.android.framework.math.Vector2;

public class Ball2 extends GameObject {
	int bounces = 0;
	float startY = 0;
	float timer = 0.0f;
	int active = 0;
	float spin = 0;
	
	public Ball2(float x, float y) {
		super(x, y, 40, 40);
		bounces = 0;
		startY = 0;
	}
	
	public void reset() {
		velocity.set(0, 0);
		active = 0;
	}
	
	public void update(float deltaTime) {
		if (active == 0) return;
		velocity.add(0, -560 * deltaTime);
		position.add(velocity.x * deltaTime, velocity.y * deltaTime);
	    bounds.lowerLeft.set(position).sub(bounds.width / 2, bounds.height / 2);
	    if (position.x < 0 || position.x > 320) {
	    	reset();
	    }
	    if (position.y < startY - 600 || position.y > startY + 600) {
	    	reset();
	    }
		timer -= deltaTime;
		spin += 0.5f * deltaTime;
	}
	
	
	public void launch(Vector2 vec, int dir) {
		// A ball already in flight ignores further launches until reset clears active.
		if (active == 1) return;
		timer = 1;
		startY = vec.y;
		position.set(vec.x, vec.y);
		// dir 1 throws up and to the right, 2 up and to the left, and any other value straight up
		// at a faster 480.
		if (dir == 1) {
			velocity.set(120, 400);
		}
		else if (dir == 2) {
			velocity.set(-120, 400);
		}
		else {
			velocity.set(0, 480);
		}	
		active = 1;
	}
}
