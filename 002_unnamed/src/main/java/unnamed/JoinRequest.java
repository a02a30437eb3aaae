package unnamed;

import java.util.UUID;

/**
 * A player's request to join a game server: the player's profile, the id of this request, and
 * the player's address as the sign-in service saw it (the server replaces it with the address the
 * packet came from). A request for a player already connected is a re-validation, not a join.
 */
public class JoinRequest {
    public static final Command codec = new JoinRequestCodec();

    private final PlayerProfile profile;
    private final UUID sessionId;
    private Address address;
    private boolean joining = true;

    public JoinRequest(PlayerProfile profile, UUID sessionId, Address address) {
        this.profile = profile;
        this.sessionId = sessionId;
        this.address = address;
    }

    public PlayerProfile getProfile() {
        return profile;
    }

    public UUID getPlayerId() {
        return profile.getVaporId();
    }

    public UUID getSessionId() {
        return sessionId;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public boolean isJoining() {
        return joining;
    }

    public void setJoining(boolean joining) {
        this.joining = joining;
    }

    @Override
    public String toString() {
        return profile + "@" + address;
    }
}
