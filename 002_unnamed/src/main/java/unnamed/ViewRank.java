package unnamed;

/**
 * Ranks a spectator target: 0 for none, 1 for a dead one, 2 for a living one.
 */
public class ViewRank {

    public static int compute(Mover target) {
        if (target == null) {
            return 0;
        }
        return target.isAlive() ? 2 : 1;
    }
}
