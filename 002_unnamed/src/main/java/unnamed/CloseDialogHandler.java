package unnamed;

/**
 * A Cancel button that closes its dialog window.
 */
public class CloseDialogHandler implements ActionListener2 {
    private final Window window;

    public CloseDialogHandler(ConnectionController controller, Window window) {
        this.window = window;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            this.window.dispose();
        }
    }
}
