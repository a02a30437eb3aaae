package unnamed;

/**
 * The "Server is full" prompt: its Auto-Join button starts waiting for a free slot on the server;
 * Cancel only closes the prompt.
 */
public class AutoJoinPromptHandler implements ActionListener2 {
    private final ConnectionController controller;
    private final GameServer server;
    private final String password;

    public AutoJoinPromptHandler(ConnectionController controller, GameServer server, String password) {
        this.controller = controller;
        this.server = server;
        this.password = password;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() == ActionType.BUTTON_CLICKED && "Auto-Join".equals(((Button)e.getSource()).getText())) {
            this.controller.startAutoJoin(this.server, this.password);
        }
    }
}
