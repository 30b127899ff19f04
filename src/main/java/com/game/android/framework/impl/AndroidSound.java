/*
 * Plays a sample already loaded into a shared SoundPool, found by the id its load returned.
 */
package com.game.android.framework.impl;

import android.media.SoundPool;

import com.game.android.framework.Sound;

public class AndroidSound implements Sound {
	private final SoundPool soundPool;
	private final int soundId;

	public AndroidSound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	@Override
	public void play(float volume) {
		// Priority 0, no loop, rate 1.
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}
}
