package unnamed;

import javax.swing.JFrame;

/**
 * A Swing window that hides itself when closed, if hideOnClose is set; else closing does
 * nothing.
 */
class ClosableDialog extends JFrame {
    private final boolean hideOnClose;

    ClosableDialog(String title, boolean hideOnClose) {
        super(title);
        this.hideOnClose = hideOnClose;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new HideOnCloseListener(this));
    }

    public boolean isHideOnClose() {
        return hideOnClose;
    }
}
