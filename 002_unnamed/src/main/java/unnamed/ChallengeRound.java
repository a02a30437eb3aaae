package unnamed;

/**
 * The end of a team training round, won by a team.
 */
public class ChallengeRound extends RoundEndSequence {
    private final Team winner;

    public ChallengeRound(Duration lifetime, Team winner) {
        super(lifetime);
        this.winner = winner;
    }

    public Team getWinner() {
        return winner;
    }
}
