package unnamed;

/**
 * Asks the sign-in service whether the player of a join request is signed in.
 */
public class ValidationRequest {
    private final JoinRequest source;

    public ValidationRequest(JoinRequest source) {
        this.source = source;
    }

    public JoinRequest getSource() {
        return source;
    }
}
