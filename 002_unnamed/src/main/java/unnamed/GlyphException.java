package unnamed;

/**
 * A character whose image holds no ink.
 */
public class GlyphException extends Exception {
	public GlyphException(char c) {
		super("Empty image for character '" + c + "'/" + ((int) c));
	}
}
