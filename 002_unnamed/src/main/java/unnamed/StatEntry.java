package unnamed;

/**
 * A player's stats recorded by the server at one tick; final marks the round's last entry.
 */
public class StatEntry {
    private final Player player;
    private final int tick;
    private final boolean last;

    public StatEntry(GameInstance game, Player player, boolean last) {
        this.player = player;
        this.tick = game.getTickCount();
        this.last = last;
    }
}
