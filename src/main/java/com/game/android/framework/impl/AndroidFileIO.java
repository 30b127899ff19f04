/*
 * Routes the FileIO calls to the Context given at construction: assets through its AssetManager,
 * private files through openFileInput and openFileOutput.
 */
package com.game.android.framework.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;

import com.game.android.framework.FileIO;

/**
 * Assets from the APK; files in the app's private internal storage.
 */
public class AndroidFileIO implements FileIO {
	private final Context context;

	public AndroidFileIO(Context context) {
		this.context = context;
	}

	@Override
	public InputStream readAsset(String fileName) throws IOException {
		return context.getAssets().open(fileName);
	}

	@Override
	public InputStream readFile(String fileName) throws IOException {
		return context.openFileInput(fileName);
	}

	@Override
	public OutputStream writeFile(String fileName) throws IOException {
		// MODE_PRIVATE without MODE_APPEND replaces an existing file instead of adding to it, and
		// keeps the file to this app.
		return context.openFileOutput(fileName, Context.MODE_PRIVATE);
	}
}
