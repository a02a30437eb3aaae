package unnamed;

/**
 * Receives the UI events the ConnectionController broadcasts (see ConnectionController.addListener).
 */
public interface ScreenLifecycle {
    void broadcast(Event event);
}
