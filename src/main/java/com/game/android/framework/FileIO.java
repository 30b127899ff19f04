package com.game.android.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Assets shipped with the app, and the app's own private files. Reading a missing file throws an
 * IOException.
 */
public interface FileIO {
	InputStream readAsset(String fileName) throws IOException;

	InputStream readFile(String fileName) throws IOException;

	/**
	 * Creates the file or truncates it.
	 */
	OutputStream writeFile(String fileName) throws IOException;
}
