/*
 * Any action event opens a new OptionsFrame on the menu bar's window, passing null and false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
    final MenuBar owner;

    ButtonActionListener(MenuBar owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent e) {
        new OptionsFrame(this.owner.window, null, false);
    }
}
