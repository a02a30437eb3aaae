package unnamed;

import java.util.ArrayList;
import java.util.List;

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

    /** The KeyBinding entries of this control. */
    public List getBindings() {
        return bindings;
    }
}
