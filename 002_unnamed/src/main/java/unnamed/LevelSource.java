package unnamed;

/**
 * Stand-in for the map a level was loaded from: it draws nothing over the world.
 */
public class LevelSource {
    private final LevelInfo info;

    public LevelSource(LevelInfo info) {
        this.info = info;
    }

    public void render(float delta) {
    }
}
