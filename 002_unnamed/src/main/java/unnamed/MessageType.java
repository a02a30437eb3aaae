package unnamed;

/**
 * The kind of a message dialog; it picks the colour of the title bar text.
 */
public enum MessageType {
	INFORMATION, ERROR
}
