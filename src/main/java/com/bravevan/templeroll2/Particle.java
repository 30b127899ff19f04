/*
 * A drifting point that moves at constant velocity, spins 360 degrees per second, and sways wobble
 * between about 0.05 and 0.3. It wraps to the opposite edge of the area from 0 to maxX by 0 to
 * maxY.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.GameObject;

public class Particle extends GameObject {
	public float maxX = 320;
	public float maxY = 480;
	int active = 0;
	float age = 0;
	float spin;
	float phase = 0.0f;
	int wobbleDir = 0;
	float wobble;
	int kind = 0;
	
	public Particle(float x, float y) {
		super(x, y, 1.0f, 1.0f);
		maxX = 320;
		maxY = 480;
	}
	
	public void update(float deltaTime) {
		age += deltaTime;
		if (active == 0) return;
		position.x += velocity.x * deltaTime;
		position.y += velocity.y * deltaTime;
		spin += 360 * deltaTime;
		// wobble starts at 0, so the first active update sets the direction upward. At 1/3 per
		// second, one sweep from 0.05 to 0.3 takes about 0.75 s.
		if (wobble <= 0.05f) wobbleDir = 1;
		if (wobble >= 0.3f) wobbleDir = -1;
		wobble += (deltaTime/3.0f) * wobbleDir;
		// wrap around the edges of the area
		if (position.x < 0) position.x = maxX;
		if (position.y < 0) position.y = maxY;
		if (position.x > maxX) position.x = 0;
		if (position.y > maxY) position.y = 0;
	}
	
	/**
	 * Unlike spawnSized, this keeps the previous wrap area, 320 by 480 unless it was changed.
	 */
	public void spawn(float x, float y, float vx, float vy, int kind) {
		position.set(x, y);
		velocity.set(vx, vy);
		spin = 0;
		this.kind = kind;
		active = 1;
	}

	public void spawnSized(float x, float y, float vx, float vy, int kind, float maxX, float maxY) {
		position.set(x, y);
		velocity.set(vx, vy);
		this.maxX = maxX;
		this.maxY = maxY;
		spin = 0;
		this.kind = kind;
		active = 1;
	}
}
