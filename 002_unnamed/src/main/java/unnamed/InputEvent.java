package unnamed;

import java.util.Iterator;

/**
 * One LWJGL keyboard or mouse event. Mouse positions are in the 1024x768 virtual space, y up.
 */
public class InputEvent extends KeyEvent {

	private final BindingType device;
	private final int keyCode;
	private final char keyChar;
	private final boolean pressed;
	private final boolean repeat;
	private final int button;
	private final int x;
	private final int y;
	private final int wheel;

	/** A keyboard event. */
	public InputEvent(int keyCode, char keyChar, boolean pressed, boolean repeat) {
		this.device = BindingType.KEYBOARD;
		this.keyCode = keyCode;
		this.keyChar = keyChar;
		this.pressed = pressed;
		this.repeat = repeat;
		this.button = -1;
		this.x = 0;
		this.y = 0;
		this.wheel = 0;
	}

	/** A mouse event; button is -1 for a move or wheel event. */
	public InputEvent(int button, boolean pressed, int x, int y, int wheel) {
		this.device = BindingType.MOUSE;
		this.keyCode = 0;
		this.keyChar = 0;
		this.pressed = pressed;
		this.repeat = false;
		this.button = button;
		this.x = x;
		this.y = y;
		this.wheel = wheel;
	}

	public BindingType getDevice() {
		return device;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public int getChar() {
		return keyChar;
	}

	public boolean isPressed() {
		return pressed;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public boolean isKeyPressed() {
		return device == BindingType.KEYBOARD && pressed;
	}

	public boolean isKey(int code) {
		return device == BindingType.KEYBOARD && keyCode == code;
	}

	public int getButton() {
		return button;
	}

	public boolean isMouse() {
		return device == BindingType.MOUSE;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWheel() {
		return wheel;
	}

	/**
	 * True when one binding of the set is this key or mouse button.
	 */
	public boolean matches(BindingSet set) {
		if (set == null)
			return false;
		for (Iterator i = set.getBindings().iterator(); i.hasNext();) {
			if (matches((KeyBinding) i.next()))
				return true;
		}
		return false;
	}

	public boolean matches(KeyBinding binding) {
		if (binding == null || binding.getType() != device)
			return false;
		return device == BindingType.KEYBOARD ? binding.getKeyCode() == keyCode
				: binding.getKeyCode() == button;
	}
}
