package unnamed;

/**
 * Hears the answer of a ServerList lookup: the server, or null when it is not known.
 */
public interface ServerCallback {
    void onServerFound(GameServer server);
}
