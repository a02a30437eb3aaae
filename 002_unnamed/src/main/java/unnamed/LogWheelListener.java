package unnamed;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;

/**
 * Scrolls the log; leaving the bottom stops following new lines, reaching it follows them again.
 */
class LogWheelListener implements MouseWheelListener {
    final ServerLauncherFrame frame;
    final JScrollBar scrollBar;

    LogWheelListener(ServerLauncherFrame frame, JScrollBar scrollBar) {
        this.frame = frame;
        this.scrollBar = scrollBar;
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        // The area takes the wheel from its scroll pane, so the bar is moved here.
        scrollBar.setValue(scrollBar.getValue() + e.getUnitsToScroll() * scrollBar.getUnitIncrement(1));
        frame.autoScroll = scrollBar.getValue() + scrollBar.getVisibleAmount() >= scrollBar.getMaximum();
    }
}
