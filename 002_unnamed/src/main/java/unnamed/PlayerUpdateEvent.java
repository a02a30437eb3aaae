package unnamed;

/**
 * A player's new state, for the server.
 */
public class PlayerUpdateEvent {
    private final boolean local;
    private final int playerId;
    private final PlayerState state;

    /**
     * @param local  true when the local player sends it
     */
    public PlayerUpdateEvent(GameInstance game, boolean local, int playerId, PlayerState state) {
        this.local = local;
        this.playerId = playerId;
        this.state = state;
    }

    public int getPlayerId() {
        return playerId;
    }

    public PlayerState getState() {
        return state;
    }
}
