package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A round scored per team.
 */
public class ScoreTable extends Round {
    /** Team to Integer score. */
    private final Map scores = new HashMap();

    public ScoreTable(List teams, Duration spawnDelay) {
        super(teams, spawnDelay);
    }

    public Map getScores() {
        return scores;
    }
}
