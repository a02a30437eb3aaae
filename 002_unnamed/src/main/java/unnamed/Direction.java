package unnamed;

/**
 * A direction the keyboard moves the focus in a menu window.
 */
public enum Direction {
	UP, RIGHT, DOWN, LEFT
}
