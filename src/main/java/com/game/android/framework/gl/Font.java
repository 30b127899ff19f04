package com.game.android.framework.gl;

/**
 * A grid of the printable ASCII glyphs (space to DEL, 96 glyphs) cut from a texture, glyphsPerRow
 * to a row, starting at (offsetX, offsetY).
 */
public class Font {
	private final TextureRegion[] glyphs = new TextureRegion[96];

	public Font(Texture texture, int offsetX, int offsetY, int glyphsPerRow, int glyphWidth, int glyphHeight) {
		for (int i = 0; i < glyphs.length; i++) {
			glyphs[i] = new TextureRegion(texture,
					offsetX + (i % glyphsPerRow) * glyphWidth,
					offsetY + (i / glyphsPerRow) * glyphHeight,
					glyphWidth, glyphHeight);
		}
	}

	public void drawText(SpriteBatcher batcher, String text, float x, float y, float width, float height) {
		drawText(batcher, text, x, y, width, height, 1);
	}

	/**
	 * Glyph i is drawn width by height, centred at (x + i * width, y). Characters without a glyph
	 * leave their place empty.
	 */
	public void drawText(SpriteBatcher batcher, String text, float x, float y, float width, float height, float alpha) {
		for (int i = 0; i < text.length(); i++) {
			int glyph = text.charAt(i) - ' ';
			if (glyph < 0 || glyph >= glyphs.length) {
				continue;
			}
			batcher.drawSprite(x + i * width, y, width, height, glyphs[glyph], alpha);
		}
	}
}
