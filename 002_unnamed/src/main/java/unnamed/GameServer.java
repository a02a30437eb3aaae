package unnamed;

/**
 * A game server as the client knows it: an entry of the server list, the server being joined, or
 * the one reported as the friend status.
 */
public class GameServer implements Cloneable {
    private int type;
    private Address address;
    private String name;
    private boolean privateServer;
    private String map;
    private String version;
    private int players;
    private int maxPlayers;
    private int ping;
    private Texture flag;

    /**
     * 1 marks a server joined directly by address rather than picked from the server list.
     */
    public void setType(int type) {
        this.type = type;
    }

    public Address getAddress() {
        return this.address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * True when joining needs the server's secret code.
     */
    public boolean isPrivate() {
        return this.privateServer;
    }

    public void setPrivate(boolean privateServer) {
        this.privateServer = privateServer;
    }

    /**
     * The server list's key for the server: its address.
     */
    public Address getId() {
        return this.address;
    }

    public String getMap() {
        return this.map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getPlayers() {
        return this.players;
    }

    public void setPlayers(int players) {
        this.players = players;
    }

    public int getMaxPlayers() {
        return this.maxPlayers;
    }

    public void setMaxPlayers(int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }

    /**
     * The round trip of the last ping in ms; 0 before any answer.
     */
    public int getPing() {
        return this.ping;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }

    /**
     * The country the server stands in; the server list carries none.
     */
    public String getCountry() {
        return null;
    }

    public Texture getFlag() {
        return this.flag;
    }

    public void setFlag(Texture flag) {
        this.flag = flag;
    }

    /**
     * One server is one address.
     */
    public boolean equals(Object other) {
        return other instanceof GameServer && ThreadUtil.equal(((GameServer)other).address, this.address);
    }

    public int hashCode() {
        return this.address == null ? 0 : this.address.hashCode();
    }

    public GameServer clone() {
        try {
            return (GameServer)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String toString() {
        return this.name + " (" + this.address + ")";
    }
}
