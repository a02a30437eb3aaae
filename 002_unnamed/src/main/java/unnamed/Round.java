package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of a round: its teams, the spawn delay, the score columns, and the time from the
 * round's end to the next round.
 */
public class Round {
    private final List teams;
    private final float spawnDelay;
    private final List contestants = new ArrayList();
    private static final Duration END_TIME = Units.seconds(10f);

    private Timer nextRound = new Timer(END_TIME, true);
    private boolean over;
    private RoundEndSequence roundEnd = new RoundEndSequence(END_TIME);

    /**
     * @param teams       the playing teams (two for a team game)
     * @param spawnDelay  the wait before a respawn
     */
    public Round(List teams, Duration spawnDelay) {
        this.teams = teams;
        this.spawnDelay = spawnDelay.ticks();
    }

    public List getTeams() {
        return teams;
    }

    /** @return the spawn delay in ticks */
    public float getSpawnDelay() {
        return spawnDelay;
    }

    /** The Contestant columns of the round's score table. */
    public List getContestants() {
        return contestants;
    }

    public boolean isRoundOver() {
        return over;
    }

    public RoundEndSequence getRoundEnd() {
        return roundEnd;
    }

    /** @return ticks until the next round, less the part of a tick already run */
    public float getTimeUntilNextRound(float dt) {
        return nextRound.getRemaining(dt);
    }

    /** Ends the round; the next one begins after the given time. */
    public void end(RoundEndSequence sequence, Duration untilNext) {
        over = true;
        roundEnd = sequence;
        nextRound = new Timer(untilNext);
    }

    /** Begins the next round. */
    public void start() {
        over = false;
        roundEnd = new RoundEndSequence(END_TIME);
    }

    public void update() {
        if (over) {
            nextRound.tick();
        }
    }

    /** Gives the round the first chance at a key; a plain round takes none. */
    public void handleKey(KeyEvent event) {
    }

    /** Draws the round's own overlay; a plain round has none. */
    public void render(float dt) {
    }
}
