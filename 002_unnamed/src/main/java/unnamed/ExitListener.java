package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An Exit button or menu item: quits the game (as closing its window does), or ends the server
 * launcher's process.
 */
public class ExitListener implements ActionListener2, ActionListener {
    private final GameInstance game;

    public ExitListener(GameInstance game) {
        this.game = game;
    }

    public ExitListener(ServerLauncherFrame frame) {
        this.game = null;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            game.onQuit();
        }
    }

    public void actionPerformed(ActionEvent e) {
        System.exit(0);
    }
}
