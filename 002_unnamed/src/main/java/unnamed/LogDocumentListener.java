package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * Keeps the log area at its last 700 lines and, while autoScroll is on, shows the newest line.
 * The document cannot change inside its own notification, so the work runs afterwards on the
 * event thread.
 */
class LogDocumentListener implements DocumentListener, Runnable {
    static final int MAX_LINES = 700;
    final ServerLauncherFrame frame;

    LogDocumentListener(ServerLauncherFrame frame) {
        this.frame = frame;
    }

    public void insertUpdate(DocumentEvent e) {
        SwingUtilities.invokeLater(this);
    }

    public void removeUpdate(DocumentEvent e) {
    }

    public void changedUpdate(DocumentEvent e) {
    }

    public void run() {
        try {
            int extra = frame.logArea.getLineCount() - MAX_LINES;
            if (extra > 0) {
                frame.logArea.replaceRange("", 0, frame.logArea.getLineEndOffset(extra - 1));
            }
        } catch (BadLocationException e) {
            // the area changed meanwhile; the next insert trims it
        }
        if (frame.autoScroll) {
            frame.logArea.setCaretPosition(frame.logArea.getDocument().getLength());
        }
    }
}
