package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics of the player: one value per stat type (XP gives the rank), and kills and deaths
 * per plane type. A value starts at 0 when first asked for.
 */
public class MatchState {
    private final Map stats = new HashMap();

    /** The kill total over all plane types. */
    public class Totals {
        public int getKills() {
            int kills = 0;
            for (int i = 0; i < PlaneType.TYPES.length; i++) {
                kills += getStat(PlaneType.TYPES[i], StatKind.KILLS).get();
            }
            return kills;
        }
    }

    private StatValue value(Object key) {
        StatValue value = (StatValue) stats.get(key);
        if (value == null) {
            value = new StatValue();
            stats.put(key, value);
        }
        return value;
    }

    public StatValue getStat(StatType type) {
        return value(type);
    }

    public StatValue getStat(PlaneType plane, StatKind kind) {
        return value(plane.name() + "." + kind.name());
    }

    /** The rank earned by the XP stat. */
    public Rank getRank() {
        return RankTable.forXp(getStat(StatType.XP).get());
    }

    public Totals getTotals() {
        return new Totals();
    }
}
