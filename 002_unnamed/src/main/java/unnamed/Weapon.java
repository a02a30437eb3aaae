package unnamed;

/**
 * A plane's gun. It is ready when its reload time has passed; reset() fires it and starts the
 * reload.
 */
public abstract class Weapon extends Component2 {
    private final GameInstance world;
    private final String typeName;
    private final int damage;
    private final Timer reload;

    public Weapon(GameInstance world, String typeName, int damage, Duration reloadTime) {
        this.world = world;
        this.typeName = typeName;
        this.damage = damage;
        this.reload = new Timer(reloadTime, true);
    }

    public GameInstance getWorld() {
        return world;
    }

    public boolean isReady() {
        return reload.isExpired();
    }

    /** Fired: the reload starts over. */
    public void reset() {
        reload.reset();
    }

    /** Advances the reload by one tick. */
    public void update() {
        reload.tick();
    }
}
