package com.game.android.framework;

/**
 * The running game: input, files, audio and the current screen.
 */
public interface Game {
	Input getInput();

	FileIO getFileIO();

	Audio getAudio();

	/**
	 * Pauses and disposes the current screen, then resumes the new one and makes it current.
	 */
	void setScreen(Screen screen);

	/**
	 * The first screen, asked for once the first GL surface exists.
	 */
	Screen getStartScreen();
}
