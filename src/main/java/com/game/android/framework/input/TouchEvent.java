package com.game.android.framework.input;

/**
 * One touch: its type, its position in view pixels from the top-left corner, and the id of the
 * pointer, which stays the same from down to up.
 */
public class TouchEvent {
	public static final int TOUCH_DOWN = 0;
	public static final int TOUCH_UP = 1;
	public static final int TOUCH_DRAGGED = 2;

	public int type, x, y, pointer;
}
