package com.game.android.framework.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.game.android.framework.impl.GLGraphics;

/**
 * Collects textured quads of one texture and draws them together. Each sprite is centred on
 * (x, y); a negative width or height mirrors it. Each vertex carries the sprite's alpha as a white
 * colour, so sprites of different alpha share a batch. Vertex data stays in client memory.
 */
public class SpriteBatcher {
	// x, y, u, v, r, g, b, a
	private static final int VERTEX_SIZE = 8;
	private static final int STRIDE = VERTEX_SIZE * 4;

	private final GLGraphics glGraphics;
	private final int maxSprites;
	private final float[] vertices;
	private final FloatBuffer vertexBuffer;
	private final ShortBuffer indexBuffer;
	private int vertexIndex;
	private int numSprites;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		this.maxSprites = maxSprites;
		vertices = new float[maxSprites * 4 * VERTEX_SIZE];
		vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		short[] indices = new short[maxSprites * 6];
		for (int i = 0, j = 0; i < indices.length; i += 6, j += 4) {
			indices[i] = (short) j;
			indices[i + 1] = (short) (j + 1);
			indices[i + 2] = (short) (j + 2);
			indices[i + 3] = (short) (j + 2);
			indices[i + 4] = (short) (j + 3);
			indices[i + 5] = (short) j;
		}
		indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		indexBuffer.put(indices).flip();
	}

	public void beginBatch(Texture texture) {
		texture.bind(glGraphics.getGL());
		numSprites = 0;
		vertexIndex = 0;
	}

	/**
	 * Draws what is left and sets the current colour back to opaque white.
	 */
	public void endBatch() {
		flush();
		glGraphics.getGL().glColor4f(1, 1, 1, 1);
	}

	public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		drawSprite(x, y, width, height, 0, region, 1);
	}

	public void drawSprite(float x, float y, float width, float height, TextureRegion region, float alpha) {
		drawSprite(x, y, width, height, 0, region, alpha);
	}

	/**
	 * angle is in degrees, counter-clockwise about the sprite's centre.
	 */
	public void drawSprite(float x, float y, float width, float height, float angle, TextureRegion region, float alpha) {
		if (numSprites == maxSprites) {
			flush();
		}
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		double radians = Math.toRadians(angle);
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		// Corners from lower left, counter-clockwise; image rows run down, so v2 is the bottom.
		vertex(x - halfWidth * cos + halfHeight * sin, y - halfWidth * sin - halfHeight * cos, region.u1, region.v2, alpha);
		vertex(x + halfWidth * cos + halfHeight * sin, y + halfWidth * sin - halfHeight * cos, region.u2, region.v2, alpha);
		vertex(x + halfWidth * cos - halfHeight * sin, y + halfWidth * sin + halfHeight * cos, region.u2, region.v1, alpha);
		vertex(x - halfWidth * cos - halfHeight * sin, y - halfWidth * sin + halfHeight * cos, region.u1, region.v1, alpha);
		numSprites++;
	}

	private void vertex(float x, float y, float u, float v, float alpha) {
		vertices[vertexIndex++] = x;
		vertices[vertexIndex++] = y;
		vertices[vertexIndex++] = u;
		vertices[vertexIndex++] = v;
		vertices[vertexIndex++] = 1;
		vertices[vertexIndex++] = 1;
		vertices[vertexIndex++] = 1;
		vertices[vertexIndex++] = alpha;
	}

	private void flush() {
		if (numSprites == 0) {
			return;
		}
		GL10 gl = glGraphics.getGL();
		vertexBuffer.clear();
		vertexBuffer.put(vertices, 0, vertexIndex);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		vertexBuffer.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, STRIDE, vertexBuffer);
		vertexBuffer.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, STRIDE, vertexBuffer);
		vertexBuffer.position(4);
		gl.glColorPointer(4, GL10.GL_FLOAT, STRIDE, vertexBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		numSprites = 0;
		vertexIndex = 0;
	}
}
