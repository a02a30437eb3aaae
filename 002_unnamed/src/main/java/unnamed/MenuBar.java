package unnamed;

import java.awt.Frame;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The menu bar of a Swing window: its Options item opens an OptionsFrame over that window.
 * The client's windows are GL windows, so no window creates one.
 */
class MenuBar extends JMenuBar {
    final Frame window;

    MenuBar(Frame window) {
        this.window = window;
        JMenuItem options = new JMenuItem("Options");
        options.addActionListener(new ButtonActionListener(this));
        add(options);
    }
}
