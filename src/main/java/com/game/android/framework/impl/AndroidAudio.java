package com.game.android.framework.impl;

import java.io.IOException;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import com.game.android.framework.Audio;
import com.game.android.framework.Music;
import com.game.android.framework.Sound;

/**
 * Music through MediaPlayer, effects through one SoundPool, both from assets. Both keep their own
 * copy of the asset's file descriptor, so it is closed after loading.
 */
public class AndroidAudio implements Audio {
	private final AssetManager assets;
	private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(20).build();

	public AndroidAudio(AssetManager assets) {
		this.assets = assets;
	}

	@Override
	public Music newMusic(String fileName) {
		try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
			return new AndroidMusic(descriptor);
		} catch (IOException e) {
			throw new RuntimeException("Cannot load music " + fileName, e);
		}
	}

	@Override
	public Sound newSound(String fileName, int priority) {
		try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
			return new AndroidSound(soundPool, soundPool.load(descriptor, priority));
		} catch (IOException e) {
			throw new RuntimeException("Cannot load sound " + fileName, e);
		}
	}
}
