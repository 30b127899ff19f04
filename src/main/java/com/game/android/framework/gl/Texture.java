package com.game.android.framework.gl;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.game.android.framework.FileIO;
import com.game.android.framework.impl.GLGame;
import com.game.android.framework.impl.GLGraphics;

/**
 * An image asset uploaded as a GL texture. A filter value of 1 means linear filtering, any other
 * value nearest.
 */
public class Texture {
	private final GLGraphics glGraphics;
	private final FileIO fileIO;
	private final String fileName;
	private int minFilter;
	private int magFilter;
	private int textureId;
	int width;
	int height;

	public Texture(GLGame game, String fileName, int minFilter, int magFilter) {
		glGraphics = game.getGLGraphics();
		fileIO = game.getFileIO();
		this.fileName = fileName;
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		load();
	}

	/**
	 * Uploads the image again under a new texture id, with filter for both filters. Needed after
	 * the GL context was lost, which invalidates the old id.
	 */
	public void reload(int filter) {
		minFilter = filter;
		magFilter = filter;
		load();
	}

	private void load() {
		GL10 gl = glGraphics.getGL();
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		try (InputStream in = fileIO.readAsset(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filter(minFilter));
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filter(magFilter));
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			bitmap.recycle();
		} catch (IOException e) {
			throw new RuntimeException("Cannot load texture " + fileName, e);
		}
	}

	private static float filter(int value) {
		return value == 1 ? GL10.GL_LINEAR : GL10.GL_NEAREST;
	}

	void bind(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}
}
