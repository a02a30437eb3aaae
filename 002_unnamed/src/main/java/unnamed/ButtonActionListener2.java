/*
 * On a button press, reloads the client's main menu when a client exists, hands a ButtonActionTask
 * to ThreadUtils.invokeLater, then hides the dialog's frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener2 implements ActionListener {
    final MenuDialog owner;

    ButtonActionListener2(MenuDialog dialog) {
        this.owner = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        if (owner.client != null) {
            owner.client.getMainMenu().reload();
        }
        ThreadUtils.invokeLater(new ButtonActionTask(this));
        owner.frame.setVisible(false);
    }
}
