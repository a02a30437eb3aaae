package unnamed;

/**
 * The framed panel that holds the secret code field of the private server prompt.
 */
public class SecretCodePanel extends Panel {

    public SecretCodePanel(ConnectionController controller, TextField codeField) {
    }
}
