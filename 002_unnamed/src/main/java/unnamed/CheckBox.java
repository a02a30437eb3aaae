/*
 * doClick flips the state only when the box is enabled and visible, before the listeners run, so
 * they read the new state. setSelected changes the state without notifying anyone.
 */
package unnamed;

import java.awt.Dimension;

/**
 * A box with a text that a click checks or clears; the listeners hear BUTTON_CLICKED after the
 * change.
 */
public class CheckBox extends Button {

	private static final int BOX = 12;
	private boolean selected;

	public CheckBox(String text) {
		super(text);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void doClick() {
		if (enabled && visible) {
			selected = !selected;
			super.doClick();
		}
	}

	protected Dimension computePreferredSize() {
		Font2 f = getFont();
		// The width is the box, a 6-pixel gap and the text; the height is the larger of box and
		// line height plus 4.
		return new Dimension(BOX + 6 + f.getWidth(getText()), Math.max(BOX, f.getLineHeight()) + 4);
	}

	protected void paint() {
		// The box is centred vertically in the control.
		int by = (height - BOX) / 2;
		RenderState.setColor(0.1f, 0.1f, 0.1f, 1f);
		RenderState.fillRect(0, by, BOX, BOX);
		RenderState.setColor(mouseOver || isFocused() ? Color2.WHITE : Color2.LABEL, enabled ? 1f : 0.5f);
		RenderState.drawRect(0, by, BOX, BOX);
		if (selected)
			RenderState.fillRect(3, by + 3, BOX - 6, BOX - 6);
		RenderState.setColor(UiStyle.textColor(), enabled ? 1f : 0.5f);
		getFont().draw(getText(), BOX + 6, height / 2, Font2.LEFT | Font2.VCENTER);
	}
}
