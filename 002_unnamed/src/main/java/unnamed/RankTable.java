package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranks 1 to 60. Rank n needs 100 * n * (n - 1) / 2 XP: 0, 100, 300, 600, ...
 */
public class RankTable {
    public static final int MAX_LEVEL = 60;

    /** The Rank of each level, from rank 1 at index 0. */
    public static final List RANKS = new ArrayList();

    static {
        for (int n = 1; n <= MAX_LEVEL; n++) {
            RANKS.add(new Rank(n, 100 * n * (n - 1) / 2));
        }
    }

    public static Rank defaultRank() {
        return (Rank) RANKS.get(0);
    }

    /** The highest rank whose XP the given XP reaches. */
    public static Rank forXp(int xp) {
        Rank r = defaultRank();
        for (int n = 0; n < RANKS.size() && ((Rank) RANKS.get(n)).getThreshold() <= xp; n++) {
            r = (Rank) RANKS.get(n);
        }
        return r;
    }
}
