package unnamed;

import java.util.List;

/**
 * The places GlyphPacker found: entries of (Point from the bottom left, Glyph).
 */
public class PackResult {
	private final List entries;

	public PackResult(List entries) {
		this.entries = entries;
	}

	public List getEntries() {
		return entries;
	}
}
