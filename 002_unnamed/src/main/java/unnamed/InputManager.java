package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the LWJGL key and mouse events polled by GameInstance into InputEvents for the
 * ConnectionController, keeps the keys held down, and the time since the last input.
 */
public class InputManager {
    private final GameInstance game;
    private final List heldKeys = new ArrayList();
    private float idleTime;

    public InputManager(GameInstance game) {
        this.game = game;
    }

    /** @param elapsed milliseconds */
    public void update(float elapsed) {
        idleTime += elapsed;
    }

    /** Milliseconds since the last key or button press. */
    public float getIdleTime() {
        return idleTime;
    }

    public void keyEvent(int keyCode, char keyChar, boolean down, boolean repeat) {
        Integer key = Integer.valueOf(keyCode);
        heldKeys.remove(key);
        if (down) {
            heldKeys.add(key);
            idleTime = 0;
        }
        game.getScreenManager().onInput(new InputEvent(keyCode, keyChar, down, repeat));
    }

    public void mouseEvent(int button, boolean down, int x, int y, int wheel) {
        if (down) {
            idleTime = 0;
        }
        game.getScreenManager().onInput(new InputEvent(button, down, x, y, wheel));
    }

    public boolean isHeld(int keyCode) {
        return heldKeys.contains(Integer.valueOf(keyCode));
    }

    /** Sends a release for every key still held. */
    public void releaseAll() {
        Object[] keys = heldKeys.toArray();
        for (int i = 0; i < keys.length; i++) {
            keyEvent(((Integer) keys[i]).intValue(), (char) 0, false, false);
        }
    }

    /** The game is flown with the keyboard; the pointer is never captured. */
    public boolean wantsMouseGrab() {
        return false;
    }
}
