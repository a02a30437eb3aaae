package unnamed;

/**
 * When a ScrollPane shows a scroll bar: never, or when the content does not fit.
 */
public enum ScrollbarPolicy {
	NEVER, AS_NEEDED
}
