package unnamed;

/**
 * Buttons of the connection error dialog: the first (OK) tries connecting again, any other
 * (Cancel) quits.
 */
public class DialogListener implements ActionListener2 {
    private final GameInstance game;
    private final String[] labels;

    public DialogListener(GameInstance game, String[] labels) {
        this.game = game;
        this.labels = labels;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() != ActionType.BUTTON_CLICKED) {
            return;
        }
        if (((Button) e.getSource()).getText().equals(labels[0])) {
            game.beginConnecting();
        } else {
            game.onQuit();
        }
    }
}
