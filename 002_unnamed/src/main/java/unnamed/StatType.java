/*
 * Named statistic keys: plain StatType constants and StatUpdate constants that also carry an id.
 * The name is fixed at construction, and toString returns it. Because equals is not overridden,
 * keys compare by identity, so code has to use these shared constants; a new StatType("XP") is not
 * equal to XP.
 */
package unnamed;

/**
 * A player statistic kept in the profile or the match state.
 */
public class StatType {
    /**
     * Each constant's name is spelled like its field, so XP prints as "XP" and KILL_11 as
     * "KILL_11".
     */
    public static final StatType XP = new StatType("XP");
    public static final StatType MINUTES_ACTIVE = new StatType("MINUTES_ACTIVE");
    public static final StatType PENDING_SYNC = new StatType("PENDING_SYNC");
    public static final StatType RESUME_COUNT = new StatType("RESUME_COUNT");
    public static final StatType PLAY_TIME = new StatType("PLAY_TIME");
    public static final StatType RESPAWN_TOTAL = new StatType("RESPAWN_TOTAL");
    public static final StatType TEST_LEVEL = new StatType("TEST_LEVEL");
    /** Rounds played to their end (counted by GameScreen at the round bonus). */
    public static final StatType GAMES_PLAYED = new StatType("GAMES_PLAYED");

    // Kill/death ratio achievements (id 181) and respawn achievements (id 180), by game count.
    public static final StatUpdate KILL_ONLINE = new StatUpdate("KILL_ONLINE", 181);
    public static final StatUpdate KILL_2 = new StatUpdate("KILL_2", 181);
    public static final StatUpdate KILL_4 = new StatUpdate("KILL_4", 181);
    public static final StatUpdate KILL_6 = new StatUpdate("KILL_6", 181);
    public static final StatUpdate KILL_8 = new StatUpdate("KILL_8", 181);
    public static final StatUpdate KILL_11 = new StatUpdate("KILL_11", 181);
    public static final StatUpdate KILL_16 = new StatUpdate("KILL_16", 181);
    public static final StatUpdate KILL_21 = new StatUpdate("KILL_21", 181);
    public static final StatUpdate KILL_30 = new StatUpdate("KILL_30", 181);
    public static final StatUpdate KILL_40 = new StatUpdate("KILL_40", 181);
    public static final StatUpdate KILL_50 = new StatUpdate("KILL_50", 181);
    public static final StatUpdate KILL_60 = new StatUpdate("KILL_60", 181);
    /**
     * The RESPAWN_ series mirrors the KILL_ series suffix for suffix (ONLINE, 2, 4, 6, 8, 11, 16,
     * 21, 30, 40, 50, 60), twelve constants each.
     */
    public static final StatUpdate RESPAWN_ONLINE = new StatUpdate("RESPAWN_ONLINE", 180);
    public static final StatUpdate RESPAWN_2 = new StatUpdate("RESPAWN_2", 180);
    public static final StatUpdate RESPAWN_4 = new StatUpdate("RESPAWN_4", 180);
    public static final StatUpdate RESPAWN_6 = new StatUpdate("RESPAWN_6", 180);
    public static final StatUpdate RESPAWN_8 = new StatUpdate("RESPAWN_8", 180);
    public static final StatUpdate RESPAWN_11 = new StatUpdate("RESPAWN_11", 180);
    public static final StatUpdate RESPAWN_16 = new StatUpdate("RESPAWN_16", 180);
    public static final StatUpdate RESPAWN_21 = new StatUpdate("RESPAWN_21", 180);
    public static final StatUpdate RESPAWN_30 = new StatUpdate("RESPAWN_30", 180);
    public static final StatUpdate RESPAWN_40 = new StatUpdate("RESPAWN_40", 180);
    public static final StatUpdate RESPAWN_50 = new StatUpdate("RESPAWN_50", 180);
    public static final StatUpdate RESPAWN_60 = new StatUpdate("RESPAWN_60", 180);

    /**
     * The name's only use here is as the text toString returns.
     */
    private final String name;

    /**
     * The name is stored unchecked; a null name makes toString return null.
     */
    public StatType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
