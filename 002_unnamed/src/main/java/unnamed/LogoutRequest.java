package unnamed;

import java.util.UUID;

/**
 * Asks the login service to end a session.
 */
public class LogoutRequest {
    private final UUID privateSessionId;

    public LogoutRequest(UUID privateSessionId) {
        this.privateSessionId = privateSessionId;
    }

    public UUID getPrivateSessionId() {
        return this.privateSessionId;
    }
}
