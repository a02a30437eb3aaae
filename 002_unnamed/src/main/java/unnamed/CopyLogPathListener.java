/*
 * Swing action that puts the launcher's log file path, resolved through FileUtils, on the system
 * clipboard.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

import em.entry.EntryServerLauncher;

/**
 * Copies the log file's path to the clipboard.
 */
class CopyLogPathListener implements ActionListener {
    final ServerLauncherFrame frame;
    final JTextArea logPath;

    CopyLogPathListener(ServerLauncherFrame frame, JTextArea logPath) {
        this.frame = frame;
        this.logPath = logPath;
    }

    public void actionPerformed(ActionEvent e) {
        String path = FileUtils.getCanonicalOrAbsolutePath(EntryServerLauncher.LOG_FILE);
        // No clipboard owner is given, so nothing is notified when another program replaces the
        // contents.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(path), null);
    }
}
