package unnamed;

/**
 * The box around the port field of the invalid-port dialog.
 */
public class PortInputPanel extends Panel {
    private final GameInstance game;
    private final TextField field;

    public PortInputPanel(GameInstance game, TextField field) {
        this.game = game;
        this.field = field;
    }
}
