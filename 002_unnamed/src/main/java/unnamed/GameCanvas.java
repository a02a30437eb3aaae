package unnamed;

import java.awt.event.MouseEvent;

/**
 * An AWT canvas the game would draw into, taking its mouse events through MouseEventForwarder.
 * The client draws into the LWJGL display itself and reads LWJGL's input, so nothing implements it.
 */
public interface GameCanvas {
    void handleMouseEvent(MouseEvent event);

    void requestFocus();
}
