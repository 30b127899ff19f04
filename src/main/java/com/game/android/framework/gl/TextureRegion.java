package com.game.android.framework.gl;

/**
 * A rectangle of a texture, given in image pixels from the image's top-left corner.
 */
public class TextureRegion {
	final float u1, v1, u2, v2;

	public TextureRegion(Texture texture, float x, float y, float width, float height) {
		u1 = x / texture.width;
		v1 = y / texture.height;
		u2 = u1 + width / texture.width;
		v2 = v1 + height / texture.height;
	}
}
