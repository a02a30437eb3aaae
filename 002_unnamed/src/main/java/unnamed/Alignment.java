package unnamed;

/**
 * Horizontal placement of a widget's content.
 */
public enum Alignment {
	LEFT, CENTER, RIGHT
}
