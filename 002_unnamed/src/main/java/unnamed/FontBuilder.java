/*
 * Builds a bitmap font atlas from a TeamSpec. One glyph is made per character from a source image,
 * cropped to its bounds, and the glyphs are packed into a single image. The resulting ImageBundle
 * maps each character to its GlyphInfo. Whitespace glyphs carry no image and advance by a spacing
 * measured once, at construction, from the spec's AWT font.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

public class FontBuilder {

	private static final Logger LOG = Logger.getLogger(FontBuilder.class);

	private TeamSpec fontSpec;
	private int spacing;

	public FontBuilder(TeamSpec fontSpec) {
		this.fontSpec = fontSpec;
		// Spacing is fixed here, so fontSpec.family and fontSpec.size must already be set when the
		// builder is constructed.
		spacing = computeSpacing();
	}

	private Glyph createGlyph(char c) throws IOException, GlyphException {
		// Whitespace has no pixels, so it becomes an empty glyph whose only effect is to advance
		// by the measured spacing.
		if (Character.isWhitespace(c)) {
			return new Glyph(c, null, 0, 0, 0, 0, spacing);
		} else {
			BufferedImage src = ImageIO.read(GlyphSource.locate(c));
			Rectangle bounds = ImageBounds.getBounds(src);
			// Empty bounds throw GlyphException, which build collects so that every bad character
			// is reported together.
			if (bounds.width <= 0 || bounds.height <= 0) {
				throw new GlyphException(c);
			}

			// A glyph that touches any image edge may have been clipped. This throws a plain
			// RuntimeException, which build does not collect, so it ends the whole build.
			if (bounds.x == 0 || bounds.x + bounds.width == src.getWidth() || bounds.y == 0 || bounds.y + bounds.height == src.getHeight()) {
				Images.debugDump(src, "Must enlarge image for character '" + c + "'/" + ((int) c));
				throw new RuntimeException("Must enlarge image for character '" + c + "'/" + ((int) c));
			}

			// distance of the glyph's bottom edge above row 179
			int yOffset = 179 - (bounds.y + bounds.height);
			int xOffset = 0;

			// prefer the width of the bounds at level 200 when there are any
			int advance = bounds.width;
			Rectangle opaqueBounds = ImageBounds.getBounds(src, 200);
			if (opaqueBounds.width > 0) advance = opaqueBounds.width;
			// For example, bounds width 12, level-200 width 10 and padding 1 give an advance of
			// 11.
			advance += fontSpec.getPadding();

			BufferedImage cropped = Images.create(bounds.width, bounds.height, true);
			// Drawing the source at (-bounds.x, -bounds.y) shifts the glyph's bounding box to the
			// origin of the cropped image.
			cropped.getGraphics().drawImage(
					src,
					-bounds.x,
					-bounds.y,
					src.getWidth(),
					src.getHeight(),
					null);

			return new Glyph(c, cropped, bounds.width, bounds.height, xOffset, yOffset, advance);
		}
	}

	/**
	 * Loads the glyph sources, then makes every glyph. It fails with IOException if any character
	 * raised GlyphException, and otherwise packs the glyphs and draws each image at its packed
	 * spot. Any throwable is rethrown unchecked.
	 */
	public ImageBundle build() {
		try {
			LOG.info("Creating font " + fontSpec.getKey());
			new GlyphSource().load(fontSpec);

			// For each character, find its image
			List errors = new ArrayList();
			List glyphs = new ArrayList();
			for (char c : (Set<Character>) fontSpec.characters ) {
				try {
					glyphs.add(createGlyph(c));
				} catch (GlyphException e) {
					errors.add(e);
				}
			}
			if (errors.size() > 0) {
				for (Exception e : (List<Exception>) errors) {
					LOG.error(e, e);
				}
				throw new IOException("Problems creating character images");
			}

			Dimension fudge = new Dimension(0, 0);
			GlyphPacker packer = new GlyphPacker(glyphs, fudge, null);
			PackResult result = packer.pack();
			LOG.info("...font packed with efficiency " + packer.getEfficiency()
					+ " into " + packer.getWidth() + "x"
					+ packer.getHeight());
			BufferedImage image = Images.create(packer.getWidth(), packer.getHeight(), true);

			Graphics g = image.getGraphics();
			Map characters = new HashMap();
			for (Map.Entry entry : (List<Map.Entry>) result.getEntries()) {
				Point position = (Point) entry.getKey();
				Glyph glyph = (Glyph) entry.getValue();
				GlyphInfo info = new GlyphInfo(position.x, position.y, glyph.getSize().width, glyph.getSize().height, glyph.xOffset, glyph.yOffset,
						glyph.advance);
				characters.put(glyph.character, info);
				BufferedImage src = glyph.image;
				// Whitespace glyphs get a GlyphInfo entry but draw nothing.
				if (src != null) {
					int w = src.getWidth();
					int h = src.getHeight();
					// The packed y is measured from the atlas bottom, so it is flipped. With an
					// atlas height of 256, packed y 10 and glyph height 20, the top edge lands at
					// row 226.
					Point topLeft = new Point(position.x, image.getHeight() - position.y - h);
					Point bottomRight = new Point(topLeft.x + w, topLeft.y + h);
					g.drawImage(src, topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, 0, 0, w, h, null);
				}
			}
			return new ImageBundle(characters, image);
		} catch (Throwable e) {
			// Writing throw here lets the compiler see that the method ends. sneakyThrow itself
			// rethrows e as-is, without wrapping.
			throw sneakyThrow(e);
		}
	}

	private int computeSpacing() {
		Font font = new Font(fontSpec.family, Font.PLAIN, fontSpec.size);

		BufferedImage dest = Images.create(256, 256, true);
		Graphics2D g = (Graphics2D) dest.getGraphics();
		g.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		FontRenderContext frc = g.getFontRenderContext();
		// The gap width is the advance of "| |" minus that of "||". For example, 7.3 minus 4.1 is
		// 3.2, which Math.ceil rounds up to 4.
		TextLayout layout = new TextLayout("| |", font, frc);
		float apart = layout.getAdvance();
		layout = new TextLayout("||", font, frc);
		float together = layout.getAdvance();
		return (int) Math.ceil(apart - together);
	}

	// rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so a checked exception passes through without being
		// declared or wrapped.
		throw (T) thrown;
	}

}
