package unnamed;

import java.awt.Dimension;

/**
 * Shows the top of a taller widget and scrolls it with the mouse wheel. A vertical scroll bar
 * (drawn when the content does not fit) takes BAR pixels of the width unless its policy is NEVER;
 * horizontally the content is never scrolled.
 */
public class ScrollPane extends Panel {

	static final int BAR = 10;
	private final Widget content;
	private final ScrollbarPolicy vertical;
	private boolean smoothScrolling;
	private int target;
	private float shown;

	public ScrollPane(Widget content, ScrollbarPolicy horizontal, ScrollbarPolicy vertical) {
		this.content = content;
		this.vertical = vertical;
		add(content);
	}

	/** Smooth scrolling glides to the wheel's position instead of jumping there. */
	public void setSmoothScrolling(boolean smoothScrolling) {
		this.smoothScrolling = smoothScrolling;
	}

	/** The room the content is shown in. */
	public Dimension getViewportSize() {
		return new Dimension(Math.max(0, width - (vertical == ScrollbarPolicy.NEVER ? 0 : BAR)), height);
	}

	private int getMaxScroll() {
		return Math.max(0, content.getHeight() - height);
	}

	protected void paint() {
		target = Math.min(target, getMaxScroll());
		shown = smoothScrolling ? shown + (target - shown) * 0.3f : target;
		content.setLocation(0, height - content.getHeight() + Math.round(shown));
		RenderState.clip(getScreenX(), getScreenY(), width, height);
		super.paint();
		Window w = getWindow();
		RenderState.clip(w.x, w.y, w.width, w.height);
		if (getMaxScroll() > 0 && vertical != ScrollbarPolicy.NEVER) {
			int bar = Math.max(BAR, height * height / content.getHeight());
			RenderState.setColor(Color2.SEPARATOR);
			RenderState.fillRect(width - BAR, height - bar - (height - bar) * Math.round(shown) / getMaxScroll(), BAR, bar);
		}
	}

	protected boolean mouseEvent(InputEvent e, int px, int py) {
		if (contains(px, py) && e.getWheel() != 0)
			target = Math.max(0, Math.min(getMaxScroll(), target - e.getWheel() / 4));
		return super.mouseEvent(e, px, py);
	}
}
