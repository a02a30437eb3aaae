package unnamed;

/**
 * OK of the secret code prompt: closes it and joins the private server with the code typed.
 */
public class PrivateServerJoinHandler implements ActionListener2 {
    private final ConnectionController controller;
    private final Window window;
    private final TextField codeField;
    private final GameServer server;

    public PrivateServerJoinHandler(ConnectionController controller, Window window, TextField codeField, GameServer server) {
        this.controller = controller;
        this.window = window;
        this.codeField = codeField;
        this.server = server;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED) {
            this.window.dispose();
            this.controller.joinServer(this.server, this.codeField.getText());
        }
    }
}
