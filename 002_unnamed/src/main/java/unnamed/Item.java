package unnamed;

/**
 * The gun of a turret a soldier mans. Firing it (reset) starts its reload; it is ready again
 * when the reload has run.
 */
public class Item extends Component2 {
    private final Timer reload;

    public Item(Duration reloadTime) {
        reload = new Timer(reloadTime, true);
    }

    public boolean isReady() {
        return reload.isExpired();
    }

    /** Called each tick. */
    public void update() {
        reload.tick();
    }

    @Override
    public void reset() {
        reload.reset();
    }
}
