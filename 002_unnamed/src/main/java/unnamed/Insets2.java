package unnamed;

/**
 * Insets of a skin inside its widget: x and y move the skin in from the widget edges, padding
 * moves the content further in. The side fields are the content insets (skin inset plus padding).
 */
public class Insets2 {

	public final int x;
	public final int y;
	public final int padding;
	public final int top;
	public final int left;
	public final int bottom;
	public final int right;

	public Insets2(int x, int y, int padding) {
		this.x = x;
		this.y = y;
		this.padding = padding;
		top = bottom = y + padding;
		left = right = x + padding;
	}
}
