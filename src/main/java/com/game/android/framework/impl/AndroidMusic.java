package com.game.android.framework.impl;

import java.io.IOException;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.game.android.framework.Music;

/**
 * A MediaPlayer on an asset. Called from the game thread and the UI thread, hence synchronized.
 */
public class AndroidMusic implements Music {
	private final MediaPlayer mediaPlayer = new MediaPlayer();
	// false after stop(): the player must be prepared again before it can start
	private boolean prepared;

	public AndroidMusic(AssetFileDescriptor descriptor) throws IOException {
		mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
		mediaPlayer.prepare();
		prepared = true;
	}

	@Override
	public synchronized void play() {
		if (mediaPlayer.isPlaying()) {
			return;
		}
		try {
			if (!prepared) {
				mediaPlayer.prepare();
				prepared = true;
			}
			mediaPlayer.start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public synchronized void stop() {
		mediaPlayer.stop();
		prepared = false;
	}

	@Override
	public synchronized void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	public synchronized boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public synchronized void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	@Override
	public synchronized void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}
}
