/*
 * A body that moves by its own velocity with an upward acceleration of 10 per second squared,
 * capped at maxFall, and is clamped to x 1 to 7. Its collision circle of radius 0.4 and its bounds
 * box follow its position. Setting resetFlag makes the next update snap y to 4 and write 4 into
 * GameScreen.instance.player.lastY, so that screen instance must exist by then.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.GameObject;
import com.game.android.framework.math.Circle;

import java.util.Random;

public class Paddle extends GameObject {
	Circle pivot;
	float time, speed;
	int phase, hits, count;
	float scale, size;
	int direction, bounceCount, pauseTicks, pendingCount, resetFlag;
	float maxFall;
	int stepCount, frames, flag;
	float resetX;
	int mode; 
	int lives;
	// used only by the continue in GameScreen
	int zoneIndex, jumpStage;
	public final Random random;
	
	public Paddle(float x, float y) {
		super(x, y, 0.8f, 0.8f);
		pivot = new Circle(x / 2, y / 2, 0.4f);
		time = 0;
		velocity.y = 0;
		velocity.x = 0;
		this.speed = 10.0f;
		phase = 0;
		hits = 0;
		count = 0;
		scale = 0.0f;
		size = 1.2f;
		direction = 1;
		bounceCount = 0;
		pauseTicks = 0;
		pendingCount = 0;
		resetFlag = 0;
		maxFall = 0;
		stepCount = 0;
		frames = 0;
		flag = 0;
		resetX = 4.0f;
        mode = 0;
        lives = 0;
        random = new Random();
	}
	
	public void update(float deltaTime) {
		// The flag is consumed on the next update; resetX receives the new y, 4.
		if (resetFlag == 1) {
			resetFlag = 0;
			GameScreen.instance.player.lastY = 4.0f;
			position.y = 4.0f;
			resetX = position.y;
		}

		// accelerate upwards until the fall limit is reached
		if (velocity.y < maxFall) {
			velocity.add(0, 10 * deltaTime);
		}else {
			// maxFall starts at 0, so any upward y velocity is cut to 0 on the next update.
			velocity.y = maxFall;
		}
		
		// The x clamp runs before the bounds and circle are moved, so both always follow the
		// clamped position.
		position.add(velocity.x * deltaTime, velocity.y * deltaTime);
		if (position.x < 1) position.x = 1;
		if (position.x > 7) position.x = 7;
		bounds.lowerLeft.set(position).sub(bounds.width / 2, bounds.height / 2);
		pivot.center.x = position.x;
		pivot.center.y = position.y;
		time += deltaTime;
	}
	
	public void setVelocity(float x, float y) {
		velocity.set(x, y);
		if (velocity.y > 0) {
			// Both branches divide by the y velocity made negative, so the result does not depend
			// on direction. With the defaults 10 and 1.2 the numerator is 24, so a y velocity of 8
			// or -8 both give -3, and 0 gives infinity.
			scale = this.speed * (size * 2.0f) / -velocity.y;
		}
		else {
			scale = this.speed * (size * 2.0f) / (0.0f - velocity.y * -1);
		}
	}	
}
