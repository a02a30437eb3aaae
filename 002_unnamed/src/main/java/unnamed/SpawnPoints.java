package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The spawn points of a level.
 */
public class SpawnPoints {
    private final List points = new ArrayList();

    public void add(SpawnPoint point) {
        points.add(point);
    }

    /**
     * A random point of the player's team; with none, any point; with no points at all, the
     * level origin.
     */
    public SpawnPoint findFor(Player2 player) {
        Team team = player.getState() == null ? null : player.getState().getTeam();
        List fitting = new ArrayList();
        for (int i = 0; i < points.size(); i++) {
            SpawnPoint p = (SpawnPoint) points.get(i);
            if (p.accepts(team)) {
                fitting.add(p);
            }
        }
        if (fitting.isEmpty()) {
            fitting = points;
        }
        if (fitting.isEmpty()) {
            return new SpawnPoint(new Vec2(), 0f, null);
        }
        return (SpawnPoint) fitting.get(Geometry.randomInt(fitting.size()));
    }
}
