package unnamed;

import java.awt.Image;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Tells the user, in a Swing dialog after the GL window is gone, that the game stopped on an error
 * (or ran out of memory) and that the log has the details. Blocks until closed.
 */
public class CrashDialog {

    public CrashDialog(Window owner, Image icon, boolean outOfMemory) {
        String message = outOfMemory
                ? "The game ran out of memory and has to close.\nDetails are in the log file."
                : "The game stopped because of an unexpected error.\nDetails are in the log file.";
        JOptionPane.showMessageDialog(owner, message, "Game Error", JOptionPane.ERROR_MESSAGE,
                icon == null ? null : new ImageIcon(icon));
    }
}
