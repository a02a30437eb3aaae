package unnamed;

import org.lwjgl.input.Keyboard;

/**
 * Key bindings of the debug functions.
 */
public class DebugKeys {
    public BindingSet toggleDebug = new BindingSet("Toggle Debug", Keyboard.KEY_F11);
}
