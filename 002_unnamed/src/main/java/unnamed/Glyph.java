package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

/**
 * A character's cropped image (null for white space), its offsets from the baseline and its advance.
 */
public class Glyph {
	public final char character;
	public final BufferedImage image;
	private final int width;
	private final int height;
	public final int xOffset;
	public final int yOffset;
	public final int advance;

	public Glyph(char character, BufferedImage image, int width, int height, int xOffset, int yOffset, int advance) {
		this.character = character;
		this.image = image;
		this.width = width;
		this.height = height;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.advance = advance;
	}

	public Dimension getSize() {
		return new Dimension(width, height);
	}
}
