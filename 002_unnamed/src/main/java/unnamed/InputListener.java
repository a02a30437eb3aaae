package unnamed;

/**
 * Receives input events.
 */
public interface InputListener {

    void onInput(InputEvent event);
}
