/*
 * Stateless hit tests on the framework's shapes.
 */
package com.game.android.framework.math;

/**
 * Hit tests. Touching edges count as a hit for points and circles.
 */
public class OverlapTester {
	public static boolean pointInRectangle(Rectangle r, Vector2 p) {
		return r.lowerLeft.x <= p.x && p.x <= r.lowerLeft.x + r.width
				&& r.lowerLeft.y <= p.y && p.y <= r.lowerLeft.y + r.height;
	}

	public static boolean overlapRectangles(Rectangle a, Rectangle b) {
		// Comparisons are strict, so rectangles that only share an edge miss: a at x 0 with width
		// 1 and b at x 1 give 1 < 1, false.
		return a.lowerLeft.x < b.lowerLeft.x + b.width && b.lowerLeft.x < a.lowerLeft.x + a.width
				&& a.lowerLeft.y < b.lowerLeft.y + b.height && b.lowerLeft.y < a.lowerLeft.y + a.height;
	}

	public static boolean overlapCircles(Circle a, Circle b) {
		float dx = a.center.x - b.center.x;
		float dy = a.center.y - b.center.y;
		float radii = a.radius + b.radius;
		// Squared lengths avoid a square root: centres 3 and 4 apart with radii summing to 5 give
		// 25 <= 25, a hit.
		return dx * dx + dy * dy <= radii * radii;
	}
}
