/*
 * Passes each of the five AWT mouse-listener events unchanged to the canvas's handleMouseEvent, so
 * the canvas handles all mouse input in one method.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class MouseEventForwarder implements MouseListener {
    final GameCanvas canvas;

    MouseEventForwarder(GameCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        canvas.handleMouseEvent(event);
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        canvas.handleMouseEvent(event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        canvas.handleMouseEvent(event);
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        // Entering the canvas also requests keyboard focus for it before the event is handled, so
        // key input follows the pointer.
        canvas.requestFocus();
        canvas.handleMouseEvent(event);
    }

    @Override
    public void mouseExited(MouseEvent event) {
        canvas.handleMouseEvent(event);
    }
}
