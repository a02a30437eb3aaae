package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Tells the user, in a Swing dialog, that the game window could not be opened. Blocks until
 * closed.
 */
public class StartupErrorDialog {

    public StartupErrorDialog(Image icon) {
        JOptionPane.showMessageDialog(null,
                "The game window could not be opened.\nPlease check your graphics drivers; details are in the log file.",
                "Startup Error", JOptionPane.ERROR_MESSAGE, icon == null ? null : new ImageIcon(icon));
    }
}
