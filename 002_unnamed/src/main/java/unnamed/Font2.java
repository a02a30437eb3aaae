package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.FloatBuffer;
import java.util.EnumMap;
import java.util.Map;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * A GL font: the glyphs of characters 32-255 of an AWT font packed once into one glyph image
 * (a texture) by FontBuilder, then drawn as textured quads in the current colour.
 */
public class Font2 implements Style {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private static final Map cache = new EnumMap(FontIds.class);

	private final Texture atlas;
	/** Character to its GlyphInfo in the atlas. */
	private final Map glyphs;
	private final GlyphInfo missing;
	private final int lineHeight;
	private final int descent;

	/** Builds the glyph image with FontBuilder. */
	public Font2(Font font) {
		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		FontMetrics fm = g.getFontMetrics(font);
		g.dispose();
		lineHeight = fm.getHeight();
		descent = fm.getDescent();
		ImageBundle bundle = new FontBuilder(new TeamSpec(font.getFamily(), font.getStyle(), font.getSize())).build();
		glyphs = bundle.attributes;
		missing = (GlyphInfo) glyphs.get(Character.valueOf('?'));
		atlas = new Texture(bundle.image);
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

	/** Forgets the fonts, whose glyph images belong to a GL context that is going away. */
	public static synchronized void reset() {
		cache.clear();
	}

	public int getLineHeight() {
		return lineHeight;
	}

	/** The width of the text up to its line end; colour codes take no room. */
	public int getWidth(String text) {
		int w = 0;
		for (int i = 0; i < text.length() && text.charAt(i) != '\n'; i++) {
			if (text.charAt(i) == ColorCode.MARK)
				i += 6;
			else
				w += getGlyph(text.charAt(i)).advance;
		}
		return w;
	}

	/** The glyph of a character; '?' for one the font lacks. */
	public GlyphInfo getGlyph(char c) {
		GlyphInfo info = (GlyphInfo) glyphs.get(Character.valueOf(c));
		return info != null ? info : missing;
	}

	/**
	 * Draws a line of text (up to a line end, '\n') in the current colour; anchor says which point of the text box
	 * (x, y) is: HCENTER, LEFT or RIGHT with VCENTER, TOP or BOTTOM (y up). A colour code
	 * (ColorCode) changes the colour of the rest, keeping the alpha.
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
		float alpha = -1f;
		for (int i = 0; i < text.length() && text.charAt(i) != '\n'; i++) {
			if (text.charAt(i) == ColorCode.MARK && i + 6 < text.length()) {
				if (alpha < 0f) {
					FloatBuffer current = BufferUtils.createFloatBuffer(16);
					GL11.glGetFloat(GL11.GL_CURRENT_COLOR, current);
					alpha = current.get(3);
				}
				int rgb = Integer.parseInt(text.substring(i + 1, i + 7), 16);
				GL11.glColor4f((rgb >> 16 & 0xFF) / 255f, (rgb >> 8 & 0xFF) / 255f,
						(rgb & 0xFF) / 255f, alpha);
				i += 6;
				continue;
			}
			GlyphInfo info = getGlyph(text.charAt(i));
			if (info.width > 0)
				atlas.drawRegion(info.x, info.y, info.width, info.height, x + info.xOffset,
						y + descent + info.yOffset);
			x += info.advance;
		}
	}

	/** Draws text with its bottom left corner at (x, y). */
	public void draw(String text, int x, int y) {
		draw(text, x, y, LEFT | BOTTOM);
	}
}
