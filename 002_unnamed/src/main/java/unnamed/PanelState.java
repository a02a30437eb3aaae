package unnamed;

/**
 * Where a notification panel is in its life: idle, showing, or fading out.
 */
public enum PanelState {
	AVAILABLE, SHOWN, FADING_OUT
}
