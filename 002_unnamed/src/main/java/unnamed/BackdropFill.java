package unnamed;

/**
 * A skin that fills its rectangle with one colour, dimmed while its widget is disabled; or with a
 * colour for each state of its widget (normal, mouse over, focused, pressed, disabled).
 */
public class BackdropFill {

	private Color2 color;
	private Color2[] stateColors;

	public BackdropFill(Color2 color) {
		this.color = color;
	}

	public BackdropFill(Color2 normal, Color2 mouseOver, Color2 focused, Color2 pressed, Color2 disabled) {
		this(normal);
		stateColors = new Color2[] { normal, mouseOver, focused, pressed, disabled };
	}

	public Color2 getColor() {
		return color;
	}

	public void setColor(Color2 color) {
		this.color = color;
	}

	/** 0 normal, 1 mouse over, 2 focused, 3 pressed, 4 disabled. */
	static int stateOf(Widget owner) {
		if (owner == null)
			return 0;
		return !owner.isEnabled() ? 4 : owner.isFocused() ? 2 : owner.mouseOver ? 1 : 0;
	}

	public void draw(int x, int y, int w, int h, Widget owner) {
		if (stateColors != null)
			RenderState.setColor(stateColors[stateOf(owner)]);
		else
			RenderState.setColor(color, owner != null && !owner.isEnabled() ? 0.5f : 1f);
		RenderState.fillRect(x, y, w, h);
	}
}
