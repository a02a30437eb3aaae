package unnamed;

import java.awt.Dimension;

import org.lwjgl.input.Keyboard;

/**
 * A push button with a text; it may hold child widgets too. A click (mouse press and release on
 * it, Space or Enter while focused, its window's Enter or Escape as default or cancel button, or
 * Alt with its shortcut key) tells the listeners BUTTON_CLICKED.
 */
public class Button extends Panel {

	private static final Color2 FACE = new Color2(0.35f, 0.35f, 0.4f, 1f);
	private static final Color2 FACE_OVER = new Color2(0.45f, 0.45f, 0.5f, 1f);
	private static final Color2 EDGE = new Color2(0.7f, 0.7f, 0.7f, 1f);

	private String text;
	private boolean isDefault;
	private boolean cancel;
	private int shortcutKey = -1;
	private boolean pressed;
	private boolean alwaysEnabled;

	public Button(String text) {
		this.text = text == null ? "" : text;
		focusable = true;
		setSize(getPreferredSize());
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public boolean isDefault() {
		return isDefault;
	}

	/** The default button is clicked by Enter in its window. */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isCancel() {
		return cancel;
	}

	/** The cancel button is clicked by Escape in its window. */
	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public int getShortcutKey() {
		return shortcutKey;
	}

	/** An LWJGL key code clicking the button together with Alt. */
	public void setShortcutKey(int key) {
		shortcutKey = key;
	}

	/** An always enabled button ignores setEnabled(false). */
	public void setAlwaysEnabled(boolean alwaysEnabled) {
		this.alwaysEnabled = alwaysEnabled;
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled || alwaysEnabled);
	}

	/** Clicks the button if it is enabled and visible. */
	public void doClick() {
		if (enabled && visible)
			fire(ActionType.BUTTON_CLICKED);
	}

	protected Dimension computePreferredSize() {
		Font2 f = getFont();
		Dimension d = super.computePreferredSize();
		return new Dimension(Math.max(d.width, f.getWidth(text) + 16),
				Math.max(d.height, f.getLineHeight() + 8));
	}

	protected void paint() {
		RenderState.setColor(mouseOver && enabled ? FACE_OVER : FACE, enabled ? 1f : 0.5f);
		RenderState.fillRect(0, 0, width, height);
		RenderState.setColor(isFocused() || isDefault ? Color2.WHITE : EDGE, enabled ? 1f : 0.5f);
		RenderState.drawRect(0, 0, width, height);
		paintText();
		super.paint();
	}

	protected void paintText() {
		RenderState.setColor(Color2.WHITE, enabled ? 1f : 0.5f);
		getFont().draw(text, width / 2, height / 2, Font2.HCENTER | Font2.VCENTER);
	}

	protected boolean mouseEvent(InputEvent e, int px, int py) {
		boolean used = super.mouseEvent(e, px, py);
		if (e.getButton() == 0) {
			if (e.isPressed())
				pressed = mouseOver;
			else {
				if (pressed && mouseOver)
					doClick();
				pressed = false;
			}
		}
		return used;
	}

	protected boolean keyEvent(InputEvent e) {
		if (e.isPressed() && (e.getKeyCode() == Keyboard.KEY_SPACE || e.getKeyCode() == Keyboard.KEY_RETURN)) {
			doClick();
			return true;
		}
		return false;
	}
}
