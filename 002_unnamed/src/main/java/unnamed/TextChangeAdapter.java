package unnamed;

/**
 * Hears text inserted into or removed from a marked-up text; it does nothing with it.
 */
public class TextChangeAdapter {
	public void onTextInserted(char[] chars, MarkupElement data) {
	}

	public void onTextRemoved(char[] chars, MarkupElement data) {
	}
}
