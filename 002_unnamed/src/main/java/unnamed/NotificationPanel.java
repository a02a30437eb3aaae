package unnamed;

import java.awt.Point;

import org.lwjgl.input.Mouse;

/**
 * One pooled notification box at the top right of the screen. Its position is in screen
 * coordinates from the top edge down (y = 0 at the top, negative above it). Shown, it slides down
 * into view, stays five seconds, then fades out and becomes available again; a click on it starts
 * the fade at once.
 */
public class NotificationPanel {

	private static final int SHOW_TICKS = (int) (5 * Ticks.PER_SECOND);
	private static final float FADE_PER_TICK = 1f / 15f;
	private static final int SLIDE_PER_TICK = 6;
	private static final Color2 BACKGROUND = new Color2(0.1f, 0.1f, 0.12f, 0.9f);
	private static final Color2 EDGE = new Color2(0.6f, 0.1f, 0.05f, 1f);

	private final Font2 font;
	private final Insets2 insets = new Insets2(2, 2, 4);
	private int x;
	private int y;
	private int width;
	private int height;
	private boolean enabled = true;
	private PanelState state = PanelState.AVAILABLE;
	private RichTextBuilder message;
	private String lines = "";
	private int ticksLeft;
	private float alpha;
	private float frame;

	public NotificationPanel(ResourceContext context) {
		font = context.getFont(FontIds.DEFAULT);
	}

	public Font2 getStyle() {
		return font;
	}

	public Insets2 getInsets() {
		return insets;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Point getPosition() {
		return new Point(x, y);
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public PanelState getState() {
		return state;
	}

	public void setMessage(RichTextBuilder message) {
		this.message = message;
	}

	/** Lays the message out again for the current width. */
	public void refresh() {
		lines = message == null ? "" : message.layout(font, width - insets.left - insets.right);
	}

	public void show() {
		state = PanelState.SHOWN;
		enabled = true;
		alpha = 1f;
		ticksLeft = SHOW_TICKS;
	}

	/** One game tick: slide in, count down, fade. */
	public void update() {
		if (state == PanelState.SHOWN) {
			if (y < 0)
				y = Math.min(0, y + SLIDE_PER_TICK);
			if (--ticksLeft <= 0)
				state = PanelState.FADING_OUT;
		} else if (state == PanelState.FADING_OUT) {
			alpha -= FADE_PER_TICK;
			if (alpha <= 0f)
				reset();
		}
	}

	/** The fraction of the tick passed, for a smooth slide when drawn. */
	public void animate(float delta) {
		frame = delta;
	}

	/** Draws the panel if it is showing. */
	public void tick() {
		if (state == PanelState.AVAILABLE || !enabled)
			return;
		int drawY = y;
		if (state == PanelState.SHOWN && y < 0)
			drawY = Math.min(0, y + (int) (SLIDE_PER_TICK * frame));
		int bottom = 768 - drawY - height;
		RenderState.setColor(BACKGROUND, alpha);
		RenderState.fillRect(x, bottom, width, height);
		RenderState.setColor(EDGE, alpha);
		RenderState.drawRect(x, bottom, width, height);
		RenderState.setColor(UiStyle.textColor(), alpha);
		String[] text = lines.split("\n");
		for (int i = 0; i < text.length; i++)
			font.draw(text[i], x + insets.left, bottom + height - insets.top - i * font.getLineHeight(),
					Font2.LEFT | Font2.TOP);
	}

	/**
	 * A left click inside a showing panel dismisses it and tells the message's click listener; the
	 * window in front does not matter.
	 */
	public boolean handleClick(Window active) {
		if (state != PanelState.SHOWN || !Mouse.isButtonDown(0))
			return false;
		int mx = RenderState.toVirtualX(Mouse.getX());
		int my = 768 - RenderState.toVirtualY(Mouse.getY());
		if (mx < x || mx >= x + width || my < y || my >= y + height)
			return false;
		state = PanelState.FADING_OUT;
		if (message != null && message.getClickListener() != null)
			message.getClickListener().onNotifierClicked(message);
		return true;
	}

	/** Back to idle: hidden and available. */
	public void reset() {
		state = PanelState.AVAILABLE;
		enabled = false;
		alpha = 0f;
		message = null;
		lines = "";
	}

	public void dispose() {
		reset();
	}
}
