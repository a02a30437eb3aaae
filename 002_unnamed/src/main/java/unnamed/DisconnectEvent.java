package unnamed;

import java.util.UUID;

/**
 * Why the login service ended (or warns it will end) a session, and which session it was.
 */
public class DisconnectEvent {
    private final String message;
    private final UUID privateSessionId;

    public DisconnectEvent(String message, UUID privateSessionId) {
        this.message = message;
        this.privateSessionId = privateSessionId;
    }

    public String getMessage() {
        return this.message;
    }

    public UUID getPrivateSessionId() {
        return this.privateSessionId;
    }
}
