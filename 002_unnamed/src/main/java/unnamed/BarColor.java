package unnamed;

/**
 * Colours of the bars drawn beside the player's plane.
 */
public enum BarColor {
    THROTTLE(new Color2(1.0f, 0.5f, 0.0f)),
    ENERGY(new Color2(0.2f, 0.5f, 1.0f));

    public final Color2 color;

    private BarColor(Color2 color) {
        this.color = color;
    }
}
