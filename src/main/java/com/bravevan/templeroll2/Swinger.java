/*
 * A body moving at its set velocity that bounces between x 1 and x 7, leaving each edge at speed 5
 * whatever its speed was; for example, GameScreen2's starting 7 becomes -5 at the right edge.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.GameObject;

import java.util.Random;

public class Swinger extends GameObject {
	float time = 0;
	float speed;
	public final Random random;
	
	public Swinger(float x, float y) {
		super(x, y, 0.8f, 0.8f);
		velocity.y = 0;
		velocity.x = 0;
		this.speed = 1.2f;
		random = new Random();
	}
	
	public void update(float deltaTime) {
		position.add(velocity.x * deltaTime, velocity.y * deltaTime);
		// bounce between the left and right limits
		if (position.x < 1) {
			position.x = 1;
			velocity.x = 5;
		}
		if (position.x > 7) {
			position.x = 7;
			velocity.x = -5;
		}
		time += deltaTime;
	}
	
	public void setVelocity(float x, float y) {
		velocity.set(x, y);
	}	
}
