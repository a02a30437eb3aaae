package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.EnumMap;
import java.util.Map;

/**
 * A GL font: the glyphs of characters 32-255 of an AWT font drawn once into one glyph image
 * (a texture), then drawn as textured quads in the current colour.
 */
public class Font2 {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private static final int FIRST = 32;
	private static final int LAST = 255;
	private static final Map cache = new EnumMap(FontIds.class);

	private final Texture atlas;
	private final int[] glyphX = new int[LAST + 1];
	private final int[] advance = new int[LAST + 1];
	private final int lineHeight;

	public Font2(Font font) {
		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		FontMetrics fm = g.getFontMetrics(font);
		g.dispose();
		lineHeight = fm.getHeight();
		int x = 0;
		for (int c = FIRST; c <= LAST; c++) {
			glyphX[c] = x;
			advance[c] = fm.charWidth((char) c);
			x += advance[c] + 2;
		}
		BufferedImage img = new BufferedImage(Math.max(1, x), lineHeight, BufferedImage.TYPE_INT_ARGB);
		g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(font);
		g.setColor(java.awt.Color.WHITE);
		for (int c = FIRST; c <= LAST; c++)
			g.drawString(String.valueOf((char) c), glyphX[c], fm.getAscent());
		g.dispose();
		atlas = new Texture(img);
	}

	/**
	 * The shared font of the given id.
	 */
	public static synchronized Font2 get(FontIds id) {
		Font2 font = (Font2) cache.get(id);
		if (font == null) {
			font = new Font2(new Font(id.family, id.style, id.size));
			cache.put(id, font);
		}
		return font;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public int getWidth(String text) {
		int w = 0;
		for (int i = 0; i < text.length(); i++)
			w += advance[index(text.charAt(i))];
		return w;
	}

	private static int index(char c) {
		return c < FIRST || c > LAST ? '?' : c;
	}

	/**
	 * Draws a line of text in the current colour; anchor says which point of the text box
	 * (x, y) is: HCENTER, LEFT or RIGHT with VCENTER, TOP or BOTTOM (y up).
	 */
	public void draw(String text, int x, int y, int anchor) {
		if (text == null)
			return;
		if ((anchor & HCENTER) != 0)
			x -= getWidth(text) / 2;
		else if ((anchor & RIGHT) != 0)
			x -= getWidth(text);
		if ((anchor & TOP) != 0)
			y -= lineHeight;
		else if ((anchor & VCENTER) != 0)
			y -= lineHeight / 2;
		for (int i = 0; i < text.length(); i++) {
			int c = index(text.charAt(i));
			atlas.drawRegion(glyphX[c], 0, advance[c], lineHeight, x, y);
			x += advance[c];
		}
	}

	/** Draws text with its bottom left corner at (x, y). */
	public void draw(String text, int x, int y) {
		draw(text, x, y, LEFT | BOTTOM);
	}
}
