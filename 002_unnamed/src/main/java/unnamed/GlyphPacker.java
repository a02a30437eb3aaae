package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Packs glyph images in rows, tallest first, into the narrowest power-of-two square-ish image;
 * places are measured from the bottom left. fudge is extra room around each glyph.
 */
public class GlyphPacker {
	private final List glyphs;
	private final Dimension fudge;
	private int width;
	private int height;
	private long area;

	public GlyphPacker(List glyphs, Dimension fudge, Object unused) {
		this.glyphs = new ArrayList(glyphs);
		this.fudge = fudge;
	}

	public PackResult pack() {
		Collections.sort(glyphs, new Comparator() {
			public int compare(Object a, Object b) {
				return ((Glyph) b).getSize().height - ((Glyph) a).getSize().height;
			}
		});
		area = 0;
		for (int i = 0; i < glyphs.size(); i++) {
			Dimension d = ((Glyph) glyphs.get(i)).getSize();
			area += (long) (d.width + fudge.width + 1) * (d.height + fudge.height + 1);
		}
		width = 64;
		while ((long) width * width < area)
			width *= 2;
		List entries = new ArrayList();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < glyphs.size(); i++) {
			Glyph g = (Glyph) glyphs.get(i);
			Dimension d = g.getSize();
			if (x + d.width > width) {
				x = 0;
				y += rowHeight + fudge.height + 1;
				rowHeight = 0;
			}
			entries.add(new AbstractMap.SimpleEntry(new Point(x, y), g));
			x += d.width + fudge.width + 1;
			rowHeight = Math.max(rowHeight, d.height);
		}
		height = 1;
		while (height < y + rowHeight)
			height *= 2;
		return new PackResult(entries);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The share of the image the glyphs fill. */
	public float getEfficiency() {
		return (float) area / ((long) width * height);
	}
}
