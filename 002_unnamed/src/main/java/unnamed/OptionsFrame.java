package unnamed;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The options window a Swing MenuBar opens over its frame. The client's own options screen is
 * the GL OptionsPanel; no window has a Swing menu bar, so this stays empty.
 */
class OptionsFrame extends JDialog {
    OptionsFrame(Frame owner, String title, boolean modal) {
        super(owner, title == null ? "Options" : title, modal);
    }
}
