package com.game.android.framework;

public interface Audio {
	/**
	 * Streamed music from an asset.
	 */
	Music newMusic(String fileName);

	/**
	 * A short effect from an asset, loaded with the given priority.
	 */
	Sound newSound(String fileName, int priority);
}
