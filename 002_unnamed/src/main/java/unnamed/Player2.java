package unnamed;

import java.util.UUID;

/**
 * A player in the current game as the client sees it: id, state (name, loadout, team), score
 * and the plane it flies, if any.
 */
public class Player2 {
    /** Stands in for an unknown player id. */
    public static final Player2 NONE = new Player2(-1, null);
    /** The account id of a player not signed in. */
    public static final UUID DEFAULT_ID = new UUID(0L, 0L);

    private final int id;
    private PlayerState state;
    private Mover entity;
    private ScoreFactors score = new ScoreFactors();
    private int ping;

    public Player2(int id, PlayerState state) {
        this.id = id;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    /** Players are ordered by id. */
    public long getOrder() {
        return id;
    }

    public PlayerState getState() {
        return state;
    }

    public void setState(PlayerState state) {
        this.state = state;
    }

    public String getName() {
        return state == null ? "" : state.getIdentity().getNickName();
    }

    public int getPing() {
        return ping;
    }

    public Mover getEntity() {
        return entity;
    }

    public void setEntity(Mover entity) {
        this.entity = entity;
        if (entity != null) {
            entity.setInfo(this);
        }
    }

    public ScoreFactors getScore() {
        return score;
    }

    /** Writes and reads the player's score with the level data (LevelDataPacket). */
    public ScoreSync getSerializer() {
        return new ScoreSync();
    }

    public class ScoreSync {
        private final StatValue[] values = {score.damage, score.participation, score.eliminations, score.suicides};

        public void serialize(DataOutput out) {
            for (int i = 0; i < values.length; i++) {
                out.writeInt(values[i].get());
            }
        }

        public void serialize(DataInput in) {
            for (int i = 0; i < values.length; i++) {
                values[i].set(Integer.valueOf(in.readInt()));
            }
        }
    }

    public void resetStats() {
        score = new ScoreFactors();
    }
}
