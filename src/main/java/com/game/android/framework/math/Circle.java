/*
 * A centre and a radius, as overlapCircles tests them.
 */
package com.game.android.framework.math;

public class Circle {
	public final Vector2 center;
	public float radius;

	public Circle(float x, float y, float radius) {
		center = new Vector2(x, y);
		this.radius = radius;
	}
}
