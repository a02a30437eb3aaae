package unnamed;

import java.awt.Window;

/**
 * A Swing dialog over the client whose close button (ButtonActionListener2) builds the main
 * menu's list again and hides it. Nothing opens one.
 */
class MenuDialog {
    final ConnectionController client;
    final Window frame;

    MenuDialog(ConnectionController client, Window frame) {
        this.client = client;
        this.frame = frame;
    }
}
