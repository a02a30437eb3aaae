package unnamed;

import java.awt.Dimension;

import org.lwjgl.input.Keyboard;

/**
 * A one-line text input. Typing tells the listeners KEY_TYPED; a password field shows stars. It is
 * drawn by the TextFieldSkin of the client's resources (border and fill by state), its text inside
 * the skin's paddings; one made before the client's context (a test without a window) has no skin.
 */
public class TextField extends Widget {

	private final StringBuilder text = new StringBuilder();
	private final Font2 font;
	private int caret;
	private boolean password;
	private boolean editable = true;

	public TextField(String text, Font2 font) {
		this.font = font != null ? font : UiStyle.font();
		focusable = true;
		if (GameContext.getProvider() != null) {
			TextFieldSkin skin = GameContext.getTextFieldSkin();
			for (int i = 0; i < skin.getSkinParts().size(); i++)
				add((BackdropFill) skin.getSkinParts().get(i), (Insets2) skin.getPaddings().get(i));
		}
		setText(text);
		setSize(getPreferredSize());
	}

	public String getText() {
		return text.toString();
	}

	/** Replaces the text; the caret goes to its end. */
	public void setText(String s) {
		text.setLength(0);
		if (s != null)
			text.append(s);
		caret = text.length();
	}

	public void setCaretPosition(int position) {
		caret = Math.max(0, Math.min(text.length(), position));
	}

	/** A field that is not editable still takes the focus and moves its caret. */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isPassword() {
		return password;
	}

	public void setPassword(boolean password) {
		this.password = password;
	}

	private String shown() {
		if (!password)
			return text.toString();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
			sb.append('*');
		return sb.toString();
	}

	protected Dimension computePreferredSize() {
		Insets2 in = getInsets();
		return new Dimension(Math.max(40, font.getWidth(shown()) + in.left + in.right),
				font.getLineHeight() + in.top + in.bottom);
	}

	protected boolean keyEvent(InputEvent e) {
		if (!e.isPressed() || !enabled)
			return false;
		int key = e.getKeyCode();
		char c = (char) e.getChar();
		if (!editable && key != Keyboard.KEY_LEFT && key != Keyboard.KEY_RIGHT && key != Keyboard.KEY_HOME && key != Keyboard.KEY_END)
			return false;
		if (key == Keyboard.KEY_BACK) {
			if (caret > 0)
				text.deleteCharAt(--caret);
		} else if (key == Keyboard.KEY_DELETE) {
			if (caret < text.length())
				text.deleteCharAt(caret);
		} else if (key == Keyboard.KEY_LEFT)
			caret = Math.max(0, caret - 1);
		else if (key == Keyboard.KEY_RIGHT)
			caret = Math.min(text.length(), caret + 1);
		else if (key == Keyboard.KEY_HOME)
			caret = 0;
		else if (key == Keyboard.KEY_END)
			caret = text.length();
		else if (c >= 32 && c != 127 && key != Keyboard.KEY_TAB)
			text.insert(caret++, c);
		else
			return false;
		fire(ActionType.KEY_TYPED);
		return true;
	}

	protected void paint() {
		Insets2 in = getInsets();
		int room = width - in.left - in.right;
		// Leading characters are dropped until the part up to the caret fits.
		String s = shown();
		int first = 0;
		while (first < caret && font.getWidth(s.substring(first, caret)) > room)
			first++;
		String visible = s.substring(first);
		while (visible.length() > 0 && font.getWidth(visible) > room)
			visible = visible.substring(0, visible.length() - 1);
		RenderState.setColor(UiStyle.textColor(), enabled ? 1f : 0.5f);
		font.draw(visible, in.left, height / 2, Font2.LEFT | Font2.VCENTER);
		if (isFocused() && System.currentTimeMillis() / 500 % 2 == 0) {
			int cx = in.left + font.getWidth(s.substring(first, caret));
			RenderState.fillRect(cx, in.bottom, 1, height - in.top - in.bottom);
		}
	}
}
