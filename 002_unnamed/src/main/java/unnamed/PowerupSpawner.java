package unnamed;

/**
 * A spot in the level that spawns power-ups while it is enabled.
 */
public class PowerupSpawner {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
