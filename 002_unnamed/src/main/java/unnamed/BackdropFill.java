package unnamed;

/**
 * A skin that fills its rectangle with one colour, dimmed while its widget is disabled.
 */
public class BackdropFill {

	private final Color2 color;

	public BackdropFill(Color2 color) {
		this.color = color;
	}

	public Color2 getColor() {
		return color;
	}

	public void draw(int x, int y, int w, int h, Widget owner) {
		RenderState.setColor(color, owner != null && !owner.isEnabled() ? 0.5f : 1f);
		RenderState.fillRect(x, y, w, h);
	}
}
