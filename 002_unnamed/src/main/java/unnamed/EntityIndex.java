package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the planes in play near a point, and puts effects into the world.
 */
public class EntityIndex {
    private final GameInstance game;

    public EntityIndex(GameInstance game) {
        this.game = game;
    }

    private List getEntities() {
        return game.getScreenManager().getPlayScreen().getActiveEntities();
    }

    /** The components of the mask within the radius of (x, y). */
    public List<Component2> query(int x, int y, int radius, int mask) {
        List<Component2> found = new ArrayList<Component2>();
        List entities = getEntities();
        for (int i = 0; i < entities.size(); i++) {
            Mover m = (Mover) entities.get(i);
            if ((m.getMask() & mask) != 0 && Geometry.distance(x, y, m.getPosition().x, m.getPosition().y) <= radius) {
                found.add(m);
            }
        }
        return found;
    }

    /** Whether a plane of another team is in play. */
    public boolean hasEnemies(Team team) {
        List entities = getEntities();
        for (int i = 0; i < entities.size(); i++) {
            if (((Mover) entities.get(i)).getTeam() != team) {
                return true;
            }
        }
        return false;
    }

    public void add(Particle effect) {
        game.getParticles().add(effect);
    }
}
