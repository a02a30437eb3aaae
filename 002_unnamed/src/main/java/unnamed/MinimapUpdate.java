package unnamed;

/**
 * The spectator's view centre, for the server (it sends what lies around it).
 */
public class MinimapUpdate {
    private final int x;
    private final int y;

    public MinimapUpdate(GameInstance game, int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
