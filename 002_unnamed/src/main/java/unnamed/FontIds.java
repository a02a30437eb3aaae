package unnamed;

/**
 * The fonts of the client, each an AWT family, style and size.
 */
public enum FontIds {
	DEFAULT("SansSerif", java.awt.Font.PLAIN, 13),
	HUD("SansSerif", java.awt.Font.BOLD, 12),
	BANNER("SansSerif", java.awt.Font.BOLD, 20),
	STATS("Monospaced", java.awt.Font.PLAIN, 11),
	HEADER("SansSerif", java.awt.Font.BOLD, 14),
	NOTICE("SansSerif", java.awt.Font.BOLD, 16);

	final String family;
	final int style;
	final int size;

	FontIds(String family, int style, int size) {
		this.family = family;
		this.style = style;
		this.size = size;
	}
}
