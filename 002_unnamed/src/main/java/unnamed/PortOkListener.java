package unnamed;

import org.apache.log4j.Logger;

/**
 * OK of the invalid-port dialog: binds the port typed; on success it becomes the option, the
 * dialog closes and connecting begins, else the dialog says the port is not available either.
 */
public class PortOkListener implements ActionListener2 {
    private static final Logger LOG = Logger.getLogger(PortOkListener.class);
    private final GameInstance game;
    private final TextField field;
    private final Label details;
    private final String oldPort;
    private final Window dialog;

    public PortOkListener(GameInstance game, TextField field, Label details, String oldPort,
            Window dialog) {
        this.game = game;
        this.field = field;
        this.details = details;
        this.oldPort = oldPort;
        this.dialog = dialog;
    }

    public void onEvent(ActionEvent2 e) {
        if (e.getType() != ActionType.BUTTON_CLICKED) {
            return;
        }
        String text = field.getText().trim();
        try {
            int port = Integer.parseInt(text);
            game.startNetwork(port);
            game.getOptions().getServerPort().setPort(port);
        } catch (Exception ex) {
            // startNetwork throws the undeclared BindException when the port is taken
            LOG.error("port " + text + " not available: " + ex);
            game.network = null;
            details.setText("Port " + text + " is not available.");
            return;
        }
        dialog.setVisible(false);
        game.beginConnecting();
    }
}
