package com.game.android.framework;

import com.game.android.framework.math.Rectangle;
import com.game.android.framework.math.Vector2;

/**
 * An object with a position, a velocity and bounds. The bounds start centred on the position;
 * subclasses move them along themselves.
 */
public class GameObject {
	public final Vector2 position;
	public final Rectangle bounds;
	public final Vector2 velocity;

	public GameObject(float x, float y, float width, float height) {
		position = new Vector2(x, y);
		bounds = new Rectangle(x - width / 2, y - height / 2, width, height);
		velocity = new Vector2();
	}
}
