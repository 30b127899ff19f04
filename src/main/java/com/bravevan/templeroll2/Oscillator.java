/*
 * A scalar that bounces between a minimum and a maximum at a set speed while an angle turns, with
 * an optional lifetime after which it deactivates. When that lifetime is set, fade and scale fall
 * during its later part. The float field position hides the inherited position vector, so launch
 * reaches the vector through super.position.
 */
package com.bravevan.templeroll2;

import com.game.android.framework.GameObject;
import com.game.android.framework.math.Vector2;

public class Oscillator extends GameObject {
	public float position = 0.2f;
	public float trailPosition = 0.2f;
	int active = 0;
	float age = 0;
	float maxBound = 0;
	float minBound = 0;
	float angle = 0;
	float duration = 0;
	float spinSpeed = 360;
	float fade = 1.0f;
	float scale = 1.0f;
	
	public Oscillator(float x, float y) {
		super(x, y, 1.0f, 1.0f);
	}
	
	public void reset() {
		velocity.set(0, 0);
		active = 0;
		age = 0;
	}
	
	public void update(float deltaTime) {
		if (active == 0) return;
		age += deltaTime;
		// reverse direction at either bound
		if(position > maxBound) velocity.y = -velocity.y;
		if(position < minBound) velocity.y = -velocity.y;
		position += velocity.y * deltaTime;
		trailPosition += velocity.y * deltaTime;
		angle += spinSpeed * deltaTime; 
		if (duration != 0 && age >= duration) reset();
		// Nor the timed fade and shrink, which are fractions of the duration.
		if (duration == 0) return;
		// With duration 10, fading starts at 2 s at 1/(10 - 4.55) ≈ 0.18 per second, reaching 0
		// near 7.5 s; scale then drops by 1 per second from about 7.7 s.
		if (age > duration / 5.0f) fade -= deltaTime / (duration - duration / 2.2f);
		if (age > duration / 1.3f) scale -= deltaTime;
	}
	
	public void launch(Vector2 vec, float moveSpeed, float maxBound, float minBound, float spinSpeed, float duration) {
		// A running oscillator ignores launches. A new launch starts the value at minBound, moving
		// at moveSpeed.
		if (active == 1) return;
		super.position.set(vec.x, vec.y);
		velocity.set(0, moveSpeed);
		this.position = minBound;
		trailPosition = minBound;
		this.maxBound = maxBound;
		this.minBound = minBound;
		this.duration = duration;
		this.spinSpeed = spinSpeed;
		fade = 1.0f;
		scale = 1.0f;
		age = 0;
		active = 1;
	}

}
