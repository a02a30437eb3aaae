package unnamed;

import java.util.Iterator;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Polled state of the keyboard and mouse, and the time since the last input.
 */
public class InputState {
    private long lastInput = System.currentTimeMillis();
    private int mouseX = -1;
    private int mouseY = -1;

    /** True when any binding of the set is held down. */
    public boolean isDown(BindingSet set) {
        if (set == null) {
            return false;
        }
        for (Iterator i = set.getBindings().iterator(); i.hasNext();) {
            KeyBinding b = (KeyBinding) i.next();
            if (b.getType() == BindingType.KEYBOARD && Keyboard.isCreated()
                    && Keyboard.isKeyDown(b.getKeyCode())) {
                return true;
            }
            if (b.getType() == BindingType.MOUSE && Mouse.isCreated()
                    && Mouse.isButtonDown(b.getKeyCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return milliseconds since a key was held or the mouse moved
     */
    public float getIdleTime() {
        long now = System.currentTimeMillis();
        if (Mouse.isCreated()) {
            if (Mouse.getX() != mouseX || Mouse.getY() != mouseY) {
                mouseX = Mouse.getX();
                mouseY = Mouse.getY();
                lastInput = now;
            }
        }
        if (Keyboard.isCreated()) {
            for (int k = 1; k < Keyboard.KEYBOARD_SIZE; k++) {
                if (Keyboard.isKeyDown(k)) {
                    lastInput = now;
                    break;
                }
            }
        }
        return now - lastInput;
    }
}
