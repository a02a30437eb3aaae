package unnamed;

/**
 * A player that watches the world, and the mask of what it may see.
 */
public class Viewer {
    private final int playerId;
    private final int mask;

    public Viewer(int playerId, int mask) {
        this.playerId = playerId;
        this.mask = mask;
    }

    public int getPlayerId() {
        return playerId;
    }

    public boolean accepts(int filter) {
        return (filter & mask) != 0;
    }
}
