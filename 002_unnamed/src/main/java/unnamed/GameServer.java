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
