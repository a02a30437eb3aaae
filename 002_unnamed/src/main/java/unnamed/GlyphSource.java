/*
 * Draws each character of a TeamSpec into its own PNG image and keeps the encoded bytes in a map
 * shared by all instances, which FontBuilder then reads back through locate. Each load first
 * empties that map, so locate only finds characters from the most recent load.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The per-character images FontBuilder reads: each character of a TeamSpec drawn in white from its
 * AWT font into a PNG with the baseline on row BASELINE.
 */
public class GlyphSource {
	/**
	 * The y of the baseline in each 200-row image, leaving room above it for tall glyphs and below
	 * it for descenders.
	 */
	static final int BASELINE = 179;
	private static final Map images = new HashMap();

	public void load(TeamSpec spec) throws IOException {
		Font font = new Font(spec.family, spec.style, spec.size);
		// The map is static, so this drops every image of an earlier load, whichever instance made
		// it.
		images.clear();
		for (Iterator i = spec.characters.iterator(); i.hasNext();) {
			char c = ((Character) i.next()).charValue();
			BufferedImage img = Images.create(64, 200, true);
			Graphics2D g = img.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setFont(font);
			g.setColor(java.awt.Color.WHITE);
			// Drawn 16 pixels in from the left, so glyphs that reach left of the pen still land
			// inside the 64-pixel-wide image.
			g.drawString(String.valueOf(c), 16, BASELINE);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			// A character listed twice is drawn again and overwrites its earlier entry.
			images.put(Character.valueOf(c), out.toByteArray());
		}
	}

	public static InputStream locate(char c) {
		return new ByteArrayInputStream((byte[]) images.get(Character.valueOf(c)));
	}
}
