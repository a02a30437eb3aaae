package unnamed;

/**
 * The text style of a widget; a Font2 is one.
 */
public interface Style {
	int getLineHeight();
}
