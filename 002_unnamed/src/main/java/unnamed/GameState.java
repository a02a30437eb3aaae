package unnamed;

/**
 * One screen state of the ConnectionController (menu, loading, update, game): it is updated
 * every tick, rendered every frame and given the input and events the UI leaves unhandled.
 */
public abstract class GameState {
    protected final GameHost host;

    public GameState(GameHost host) {
        this.host = host;
    }

    public void update() {
    }

    public abstract void render(float alpha);

    public void handleInput(InputEvent inputEvent) {
    }

    public void handleEvent(Event event) {
    }
}
