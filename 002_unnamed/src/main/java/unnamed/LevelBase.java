package unnamed;

/**
 * An object of a level's script, run by the game every tick and saved with the level.
 */
public abstract class LevelBase {
    private final GameInstance game;

    public LevelBase(GameInstance game) {
        this.game = game;
    }

    public GameInstance getGame() {
        return game;
    }

    /** The world of the level in play. */
    public GameWorld getWorld() {
        return game.getScreenManager().getPlayScreen().getLevel().getWorld();
    }

    public Context getContext() {
        return getWorld().getContext();
    }

    /** Brings the object's effect about in the world. */
    public void apply() {
    }

    /** Loads what the object carries into the world. */
    public void load() {
    }

    /** One tick. */
    public void update() {
    }

    /** Whether later objects wait until this one is done. */
    public boolean isBlocking() {
        return true;
    }

    /** Whether it takes part in collisions. */
    public boolean isSolid() {
        return true;
    }

    public void load(DataInput in) {
    }

    public void save(DataOutput out) {
    }
}
