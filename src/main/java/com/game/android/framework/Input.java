package com.game.android.framework;

import java.util.List;

import com.game.android.framework.input.TouchEvent;

public interface Input {
	/**
	 * The touch events that arrived since the previous call; each event is returned once.
	 */
	List<TouchEvent> getTouchEvents();

	/**
	 * Drops the touch events not returned yet.
	 */
	void flushEvents();

	float getAccelX();
}
