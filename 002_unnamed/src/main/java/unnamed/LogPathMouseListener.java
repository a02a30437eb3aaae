/*
 * Opens the given popup menu over the log path text area, at the pointer, when a mouse press or
 * release is the platform's popup trigger.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

/**
 * Shows the Copy menu over the log path on the platform's popup trigger.
 */
class LogPathMouseListener extends MouseAdapter {
    final ServerLauncherFrame frame;
    final JMenuItem copyItem;
    final JTextArea logPath;
    final JPopupMenu popup;

    LogPathMouseListener(ServerLauncherFrame frame, JMenuItem copyItem, JTextArea logPath, JPopupMenu popup) {
        this.frame = frame;
        this.copyItem = copyItem;
        this.logPath = logPath;
        this.popup = popup;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    /**
     * Called on both press and release because platforms differ on which of the two reports
     * isPopupTrigger; the event's x and y are relative to logPath, where the popup appears.
     */
    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popup.show(logPath, e.getX(), e.getY());
        }
    }
}
