package com.game.android.framework.gl;

/**
 * Key frames shown frameDuration seconds each.
 */
public class Animation {
	public static final int ANIMATION_LOOPING = 0;
	public static final int ANIMATION_NONLOOPING = 1;

	private final float frameDuration;
	private final TextureRegion[] keyFrames;

	public Animation(float frameDuration, TextureRegion... keyFrames) {
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
	}

	/**
	 * Looping starts over after the last frame; non-looping stays on the last frame.
	 */
	public TextureRegion getKeyFrame(float stateTime, int mode) {
		int frame = (int) (stateTime / frameDuration);
		if (mode == ANIMATION_LOOPING) {
			frame = frame % keyFrames.length;
		} else {
			frame = Math.min(frame, keyFrames.length - 1);
		}
		return keyFrames[frame];
	}
}
