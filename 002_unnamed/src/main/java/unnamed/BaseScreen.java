package unnamed;

/**
 * A game state that shows a level and takes key and pointer input (the game screen).
 */
public abstract class BaseScreen extends GameState {

    public BaseScreen(GameHost host) {
        super(host);
    }

    public GameHost getHost() {
        return this.host;
    }

    public void render(float alpha) {
    }

    public abstract void onKeyInput(KeyEvent event);

    public abstract void onPointerEvent(Event event);
}
