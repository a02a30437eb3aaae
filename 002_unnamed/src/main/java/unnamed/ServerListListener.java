package unnamed;

/**
 * Hears of the servers of the server list as they answer, and of a list that could not be had.
 */
public interface ServerListListener {
    void updateServer(GameServer server);

    void onError(ServerListError error);
}
