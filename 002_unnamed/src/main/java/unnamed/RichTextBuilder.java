package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A notification message built from text parts; each part starts a new line and, when asked,
 * is wrapped to the panel width.
 */
public class RichTextBuilder {

	private final List parts = new ArrayList();
	private final List wraps = new ArrayList();
	private TextStyle clickListener;

	public RichTextBuilder(String text, boolean wrap) {
		append(text, wrap);
	}

	public void append(String text, boolean wrap) {
		parts.add(text == null ? "" : text);
		wraps.add(Boolean.valueOf(wrap));
	}

	/** Told when the notification showing this message is clicked; null for none. */
	public void setClickListener(TextStyle clickListener) {
		this.clickListener = clickListener;
	}

	public TextStyle getClickListener() {
		return clickListener;
	}

	/** The lines of the message for the given font and width. */
	public String layout(Font2 font, int width) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			if (i > 0)
				sb.append('\n');
			String part = (String) parts.get(i);
			sb.append(((Boolean) wraps.get(i)).booleanValue() ? Label.wrap(part, font, width) : part);
		}
		return sb.toString();
	}

	public String toString() {
		return layout(UiStyle.font(), Integer.MAX_VALUE);
	}
}
