package unnamed;

/**
 * Where a character lies in a font's glyph image (from its bottom left), its size, its offset
 * from the pen position on the baseline, and its advance.
 */
public class GlyphInfo {
	public final int x;
	public final int y;
	public final int width;
	public final int height;
	public final int xOffset;
	public final int yOffset;
	public final int advance;

	public GlyphInfo(int x, int y, int width, int height, int xOffset, int yOffset, int advance) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.advance = advance;
	}

	public int getHeight() {
		return height;
	}
}
