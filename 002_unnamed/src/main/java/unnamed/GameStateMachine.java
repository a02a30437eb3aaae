package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's state while a play screen is up: match statistics, completed challenges, unlocks
 * and the data the play screen stores by key (loadouts). Made for a login session, or with a
 * plain map for offline and test runs.
 */
public class GameStateMachine {
    private final ConnectionFactory session;
    private final GameInstance game;
    private final StateHandler fsmContext;
    private final Map data;
    private final MatchState matchState = new MatchState();
    private final Challenges challenges = new Challenges();
    private final UnlockTracker unlockTracker;

    public GameStateMachine(ConnectionFactory session, GameInstance game, StateHandler fsmContext) {
        this(session, new HashMap(), game, fsmContext);
    }

    public GameStateMachine(Map data, GameInstance game, StateHandler fsmContext) {
        this(null, data, game, fsmContext);
    }

    private GameStateMachine(ConnectionFactory session, Map data, GameInstance game, StateHandler fsmContext) {
        this.session = session;
        this.data = data;
        this.game = game;
        this.fsmContext = fsmContext;
        unlockTracker = new UnlockTracker(session == null ? new Settings() : session.getSettings(), challenges,
                session, game);
    }

    public MatchState getMatchState() {
        return matchState;
    }

    public Challenges getChallengeFilter() {
        return challenges;
    }

    public UnlockTracker getUnlockTracker() {
        return unlockTracker;
    }

    public byte[] getData(int key) {
        return (byte[]) data.get(Integer.valueOf(key));
    }

    public void putData(int key, byte[] value) {
        data.put(Integer.valueOf(key), value);
    }

    /** Nothing here runs on time yet. */
    public void update(float elapsed) {
    }

    public void dispose() {
        data.clear();
    }
}
