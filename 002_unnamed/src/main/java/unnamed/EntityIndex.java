package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the planes in play and the level's turrets near a point, and puts effects into the world.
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
        // and the level's turrets
        GameScreen screen = game.getScreenManager().getPlayScreen();
        List parts = (mask & TargetMask.TURRETS) == 0 || screen.getLevel() == null ? new ArrayList() : screen.getLevel().getWorld().getEntities();
        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i) instanceof TurretEntity
                    && Geometry.distance(x, y, ((TurretEntity) parts.get(i)).getPosition().x, ((TurretEntity) parts.get(i)).getPosition().y) <= radius) {
                found.add((Component2) parts.get(i));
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
