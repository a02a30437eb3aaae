package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Plain world renderer: each plane is a square in its team's colour with its weapon drawn by a
 * PlayerRenderer; shots and effects (the game's particles) are moved, hit tested and drawn as
 * plain shapes. No level art or sprites are drawn.
 */
public class WorldRenderer {
    private final GameScreen screen;

    public WorldRenderer(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Moves the shots and effects and drops spent ones. A shot that reaches a plane is spent; the
     * local plane takes its damage here, and the others are told (each client counts the hits
     * on its own plane).
     */
    public void update() {
        List particles = screen.getController().getParticles();
        List movers = screen.getActiveEntities();
        Mover local = screen.getChaseTarget();
        // the tail gunners of the others' planes aim and fire here as on their own client
        for (int i = 0; i < movers.size(); i++) {
            if (movers.get(i) != local && movers.get(i) instanceof Soldier && ((Soldier) movers.get(i)).rear != null
                    && ((Mover) movers.get(i)).isAlive()) {
                ((Soldier) movers.get(i)).rear.update();
            }
        }
        for (int i = particles.size() - 1; i >= 0; i--) {
            Object o = particles.get(i);
            if (o instanceof Particle) {
                Particle p = (Particle) o;
                p.update();
                for (int j = 0; o instanceof Projectile && j < movers.size(); j++) {
                    Mover m = (Mover) movers.get(j);
                    if (((Projectile) o).hits(m)) {
                        // sparks trail behind the plane hit until it is shot down
                        particles.add(new SparkEmitter(screen.getController(), m, 3, Color2.HIGHLIGHT));
                        if (m == local) {
                            onLocalHit((Projectile) o, m);
                        } else {
                            p.remove();
                        }
                    }
                }
                if (p.isRemoved()) {
                    particles.remove(i);
                }
            } else if (o instanceof FlashEffect) {
                ((FlashEffect) o).getTimer().tick();
                if (!((FlashEffect) o).isAlive()) {
                    particles.remove(i);
                }
            } else if (o instanceof RoundEndSequence) {
                ((RoundEndSequence) o).tick();
                if (((RoundEndSequence) o).isExpired()) {
                    particles.remove(i);
                }
            }
        }
        // the power-up spawners spawn, and a plane flying through takes what lies there
        List entities = screen.getLevel().getWorld().getEntities();
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i) instanceof PowerupSpawnerEntity) {
                PowerupSpawnerEntity spawner = (PowerupSpawnerEntity) entities.get(i);
                spawner.update();
                for (int j = 0; j < movers.size() && !spawner.pickUp((Mover) movers.get(j)); j++) {
                }
            }
        }
    }

    private void onLocalHit(Projectile shot, Mover plane) {
        boolean killed = shot.hit(plane);
        Mover shooter = shot.getSource();
        int shooterId = shooter == null ? 0 : shooter.getPlayerId();
        screen.getController().getGameSession().sendHit(shooterId, plane.getHealth());
        if (killed) {
            Weapon weapon = shooter instanceof Soldier ? ((Soldier) shooter).weapon : null;
            screen.showDeathMessage(screen.getPlayerOrDefault(shooterId).getName(), weapon == null ? "" : weapon.getName());
        }
    }

    public void render(float dt) {
        Vec2 view = screen.getPlayerInputs().getOrigin();
        RenderState.push();
        RenderState.translate(-view.x, -view.y);
        List movers = screen.getActiveEntities();
        for (int i = 0; i < movers.size(); i++) {
            Mover m = (Mover) movers.get(i);
            if (m.isAlive()) {
                RenderState.setColor(m == screen.getChaseTarget() ? Color2.HIGHLIGHT : m.getTeam().getColor());
                RenderState.fillRect(m.getX(dt) - 4, m.getY(dt) - 4, 8, 8);
                // the health left, as a bar under the plane
                RenderState.fillRect(m.getX(dt) - 8, m.getY(dt) - 12, Math.round(16 * m.getHealth() / Mover.MAX_HEALTH), 2);
                // a shield taken, as a bar above the plane
                RenderState.fillRect(m.getX(dt) - 8, m.getY(dt) + 10, Math.round(16 * m.getShield() / Mover.MAX_HEALTH), 2);
                if (m instanceof Soldier && ((Soldier) m).weapon != null) {
                    new PlayerRenderer((Soldier) m).render(dt);
                }
            }
        }
        List entities = screen.getLevel() == null ? Collections.EMPTY_LIST : screen.getLevel().getWorld().getEntities();
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i) instanceof PowerupSpawnerEntity && ((PowerupSpawnerEntity) entities.get(i)).getPowerup() != null) {
                // a power-up lying there, as a square in the highlight colour
                Vec2 at = ((PowerupSpawnerEntity) entities.get(i)).getPowerupSpawner().getPosition();
                RenderState.setColor(Color2.HIGHLIGHT);
                RenderState.fillRect((int) at.x - 6, (int) at.y - 6, 12, 12);
            }
        }
        List particles = screen.getController().getParticles();
        for (int i = 0; i < particles.size(); i++) {
            Object o = particles.get(i);
            if (o instanceof Particle) {
                Particle p = (Particle) o;
                RenderState.setColor(Color2.WARNING);
                RenderState.push();
                RenderState.translate(p.getPosition().x - p.getVelocity().x * (1 - dt), p.getPosition().y - p.getVelocity().y * (1 - dt));
                p.render(dt);
                RenderState.pop();
            } else if (o instanceof FloatAction) {
                ((FloatAction) o).render(dt);
            } else if (o instanceof RoundEndSequence) {
                ((RoundEndSequence) o).render(dt);
            }
        }
        RenderState.pop();
    }

    /** Draws the number of planes in play. */
    public void renderDebug() {
        RenderState.setColor(Color2.WARNING);
        Font2.get(FontIds.STATS).draw("planes: " + screen.getActiveEntities().size(), 4, 40);
    }
}
