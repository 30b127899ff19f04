package com.game.android.framework;

public interface Sound {
	/**
	 * Plays the effect once at volume, 0 to 1.
	 */
	void play(float volume);
}
