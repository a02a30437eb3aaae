package unnamed;

/**
 * A game run by a DisplayAdapter: initialize once the window exists, then update (with the
 * milliseconds elapsed) and render every frame, and cleanup at the end.
 */
public abstract class GameLoop {
    private DisplayAdapter display;

    public GameLoop() {
    }

    void setDisplay(DisplayAdapter display) {
        this.display = display;
    }

    public DisplayAdapter getDisplay() {
        return display;
    }

    public abstract void initialize();

    public abstract void update(float elapsed);

    public abstract void render();

    public abstract void cleanup();

    public abstract void onFocusChange(boolean focused);

    /** The user asked to close the window. */
    public abstract void onQuit();

    public abstract String getTitle();
}
