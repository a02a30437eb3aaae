package unnamed;

/**
 * HUD display settings: the ping above which the connection warning shows (0 turns it off)
 * and the zoom of the world view.
 */
public class FontSet {
    private int pingTimeout = 500;
    private float zoom = 1f;

    public FontSet(GameInstance game) {
    }

    public int getPingTimeout() {
        return pingTimeout;
    }

    public float getZoom() {
        return zoom;
    }
}
