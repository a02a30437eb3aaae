package unnamed;

import java.util.UUID;

/**
 * Sent to the login service every 30 seconds to keep the session open.
 */
public class KeepAliveMessage {
    private final UUID privateSessionId;

    public KeepAliveMessage(UUID privateSessionId) {
        this.privateSessionId = privateSessionId;
    }

    public UUID getPrivateSessionId() {
        return this.privateSessionId;
    }
}
