package unnamed;

/**
 * The end of a free-for-all training round, won by a player.
 */
public class TrainingRound extends RoundEndSequence {
    private final Player2 winner;

    public TrainingRound(Duration lifetime, Player2 winner) {
        super(lifetime);
        this.winner = winner;
    }

    public Player2 getWinner() {
        return winner;
    }
}
