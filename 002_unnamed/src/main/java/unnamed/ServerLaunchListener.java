package unnamed;

/**
 * Told when a server hosted from the game has started (with its thread) and when it ends.
 */
public interface ServerLaunchListener {
    void onJoin(Thread thread, ActiveServer server);

    void onLeave();
}
