/*
 * Passes inserted and removed characters, together with each markup element's data, to a
 * TextHandler that it builds from the connection factory and owns.
 */
package unnamed;

/**
 * Forwards text insertions and removals to a text handler.
 */
class TextInputHandler extends TextChangeAdapter {

	private TextHandler textHandler;

	public TextInputHandler(ConnectionFactory connectionFactory) {
		this.textHandler = new TextHandler(connectionFactory);
	}

	public void onTextInserted(char[] chars, MarkupElement data) {
		textHandler.insert(chars, data.getData());
	}


	public void onTextRemoved(char[] chars, MarkupElement data) {
		textHandler.remove(chars, data.getData());
	}
}
