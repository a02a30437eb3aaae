package unnamed;

/**
 * What happened to a widget, as reported to its listeners.
 */
public enum ActionType {
	BUTTON_CLICKED, MOUSE_OVER, FOCUSED, KEY_TYPED, WINDOW_INVISIBLE
}
