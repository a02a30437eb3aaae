package unnamed;

/**
 * The style of the widget set's default font (UiStyle).
 */
public class DefaultStyle implements Style {
	public int getLineHeight() {
		return UiStyle.font().getLineHeight();
	}
}
