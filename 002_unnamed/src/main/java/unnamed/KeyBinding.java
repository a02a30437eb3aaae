package unnamed;

/**
 * A control bound to a key or mouse button (or to nothing: BindingType.NULL).
 */
public class KeyBinding {
    private final BindingType type;
    private final int keyCode;

    public KeyBinding(BindingType type, int keyCode) {
        this.type = type;
        this.keyCode = keyCode;
    }

    public BindingType getType() {
        return type;
    }

    public int getKeyCode() {
        return keyCode;
    }

    /** The key's LWJGL name, "Mouse n" for a mouse button, "None" when unbound. */
    public String toString() {
        if (type == BindingType.KEYBOARD) {
            return org.lwjgl.input.Keyboard.getKeyName(keyCode);
        }
        return type == BindingType.MOUSE ? "Mouse " + keyCode : "None";
    }
}
