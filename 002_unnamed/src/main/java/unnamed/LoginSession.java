package unnamed;

import java.util.UUID;

/**
 * A session the login service opened: its private id, which the service's later messages carry,
 * and the client's address as the service saw it.
 */
public class LoginSession {
    private final UUID privateSessionId;
    private final String ipAddress;

    public LoginSession(UUID privateSessionId, String ipAddress) {
        this.privateSessionId = privateSessionId;
        this.ipAddress = ipAddress;
    }

    public UUID getPrivateSessionId() {
        return this.privateSessionId;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }
}
