package unnamed;

/**
 * Passes input events to the game screen.
 */
public class InputListenerImpl implements InputListener {
    private final GameScreen screen;

    public InputListenerImpl(GameScreen screen) {
        this.screen = screen;
    }

    public void onInput(InputEvent event) {
        screen.dispatchInput(event);
    }
}
