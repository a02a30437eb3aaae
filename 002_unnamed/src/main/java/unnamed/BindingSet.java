package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

/**
 * A named control and the key or mouse bindings that trigger it.
 */
public class BindingSet {
    private final String name;
    private final List bindings = new ArrayList();

    public BindingSet(String name, int keyCode) {
        this.name = name;
        bindings.add(new KeyBinding(BindingType.KEYBOARD, keyCode));
    }

    public String getName() {
        return name;
    }

    /** The name of its first key or mouse button, as a tip shows it. */
    public String getDisplayName() {
        KeyBinding b = (KeyBinding) bindings.get(0);
        return b.getType() == BindingType.KEYBOARD ? Keyboard.getKeyName(b.getKeyCode()) : "Mouse " + (b.getKeyCode() + 1);
    }

    /** Its key's name, as a text that names the control shows it. */
    public String toString() {
        return getDisplayName();
    }

    /** The KeyBinding entries of this control. */
    public List getBindings() {
        return bindings;
    }
}
