/*
 * AWT listener that asks the owning GameWindow to relayout each time the watched component is
 * resized.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
    final GameWindow owner;

    ResizeListener(GameWindow window) {
        super();
        owner = window;
    }

    public void componentResized(ComponentEvent evt) {
        owner.relayout();
    }
}
