package com.game.android.framework;

public interface Music {
	/**
	 * Starts, resumes after pause or restarts after stop; does nothing while playing.
	 */
	void play();

	void stop();

	void pause();

	boolean isPlaying();

	void setLooping(boolean looping);

	/**
	 * Sets both channels to volume, 0 to 1.
	 */
	void setVolume(float volume);
}
