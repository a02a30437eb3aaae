package unnamed;

/**
 * The text typed in a session's text input: insertions append, removals take the same characters
 * off the end.
 */
public class TextHandler {
	private final ConnectionFactory session;
	private final StringBuilder text = new StringBuilder();

	public TextHandler(ConnectionFactory session) {
		this.session = session;
	}

	public void insert(char[] chars, MarkupData data) {
		text.append(chars);
	}

	public void remove(char[] chars, MarkupData data) {
		text.setLength(Math.max(0, text.length() - chars.length));
	}

	public String getText() {
		return text.toString();
	}
}
