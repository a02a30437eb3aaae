package unnamed;

/**
 * A skin that draws a frame of the given width in one colour.
 */
public class ButtonBorder extends BackdropFill {
	private final int width;

	public ButtonBorder(int width, Color2 color) {
		super(color);
		this.width = width;
	}

	public void draw(int x, int y, int w, int h, Widget owner) {
		RenderState.setColor(getColor(), owner != null && !owner.isEnabled() ? 0.5f : 1f);
		RenderState.fillRect(x, y, w, width);
		RenderState.fillRect(x, y + h - width, w, width);
		RenderState.fillRect(x, y, width, h);
		RenderState.fillRect(x + w - width, y, width, h);
	}
}
