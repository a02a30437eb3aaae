package unnamed;

import java.util.UUID;

/**
 * What a player tells a friend when they link up directly: who they are, the game they are in
 * (the server's name, null when not in a game) and that server's address.
 */
public class HelloMessage {
    private final UUID vaporId;
    private String gameInfo;
    private Address address;

    public HelloMessage(UUID vaporId) {
        this.vaporId = vaporId;
    }

    public UUID getVaporId() {
        return this.vaporId;
    }

    public String getGameInfo() {
        return this.gameInfo;
    }

    public void setGameInfo(String gameInfo) {
        this.gameInfo = gameInfo;
    }

    public Address getAddress() {
        return this.address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
