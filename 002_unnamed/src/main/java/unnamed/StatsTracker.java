package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the local player's flight time (PLAY_TIME, in minutes, in the match state) and the
 * challenges completed while connected.
 */
public class StatsTracker {
    private static final int TICKS_PER_MINUTE = Math.round(Units.seconds(60f).ticks());

    private final GameInstance game;
    private final List challenges = new ArrayList();
    private int ticksFlown;

    public StatsTracker(GameInstance game) {
        this.game = game;
    }

    /** Called each tick with the local player's plane. */
    public void observe(Mover plane) {
        if (plane != null && plane.isAlive()) {
            ticksFlown++;
            if (ticksFlown % TICKS_PER_MINUTE == 0) {
                game.getMatchState().getStat(StatType.PLAY_TIME).add(1);
            }
        }
    }

    public void onChallenge(Challenge challenge) {
        challenges.add(challenge);
    }

    /** Starts a new minute count after account changes. */
    public void refresh() {
        ticksFlown = 0;
    }

    public void dispose() {
        challenges.clear();
    }
}
