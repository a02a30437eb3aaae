package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

/**
 * Dragging the scroll bar away from the bottom stops following new lines; dragging it back to
 * the bottom follows them again.
 */
class LogScrollListener implements AdjustmentListener {
    final ServerLauncherFrame frame;
    final JScrollBar scrollBar;

    LogScrollListener(ServerLauncherFrame frame, JScrollBar scrollBar) {
        this.frame = frame;
        this.scrollBar = scrollBar;
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Only a drag counts: text added to the area moves the bar as well.
        if (e.getValueIsAdjusting()) {
            frame.autoScroll = scrollBar.getValue() + scrollBar.getVisibleAmount() >= scrollBar.getMaximum();
        }
    }
}
