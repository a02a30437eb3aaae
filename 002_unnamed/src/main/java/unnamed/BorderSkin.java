package unnamed;

import java.awt.Insets;

/**
 * A skin that draws a border image by the state of its widget (normal, mouse over, focused,
 * pressed, disabled) over a fill colour.
 */
public class BorderSkin extends BackdropFill {
	private final SkinImages[] images;
	private final Insets insets;

	public BorderSkin(SkinImages images) {
		this(images, images, images, images, images, null, new Insets(0, 0, 0, 0), Color2.NONE);
	}

	/** unused stands for a state the widget set does not draw. */
	public BorderSkin(SkinImages normal, SkinImages mouseOver, SkinImages focused, SkinImages pressed,
			SkinImages disabled, Object unused, Insets insets, Color2 fill) {
		super(fill);
		images = new SkinImages[] { normal, mouseOver, focused, pressed, disabled };
		this.insets = insets;
	}

	public Insets getInsets() {
		return insets;
	}

	public void draw(int x, int y, int w, int h, Widget owner) {
		super.draw(x, y, w, h, owner);
		Texture t = images[stateOf(owner)].image;
		RenderState.setColor(Color2.WHITE);
		RenderState.push();
		RenderState.translate(x, y);
		RenderState.scale((float) w / t.getWidth(), (float) h / t.getHeight());
		t.draw();
		RenderState.pop();
	}
}
