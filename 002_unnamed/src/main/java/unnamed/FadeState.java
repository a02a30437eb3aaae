package unnamed;

/**
 * Whether a slide-in panel is coming in or going out.
 */
public enum FadeState {
	FADING_IN, FADING_OUT
}
