package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows a popup menu on the platform's popup trigger when handlePopupTrigger agrees; on the
 * given component, or on the one clicked when that is null.
 */
public abstract class PopupMouseListener extends MouseAdapter {
    private final Component invoker;
    private final JPopupMenu popupMenu;

    public PopupMouseListener(Component invoker, JPopupMenu popupMenu) {
        this.invoker = invoker;
        this.popupMenu = popupMenu;
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public abstract boolean handlePopupTrigger(MouseEvent e);

    public void mousePressed(MouseEvent e) {
        maybeShow(e);
    }

    public void mouseReleased(MouseEvent e) {
        maybeShow(e);
    }

    private void maybeShow(MouseEvent e) {
        if (e.isPopupTrigger() && handlePopupTrigger(e)) {
            popupMenu.show(invoker != null ? invoker : e.getComponent(), e.getX(), e.getY());
        }
    }
}
