package unnamed;

/**
 * The ring of a blast: it grows to the radius over half a second, then is gone.
 */
public class BlastEffect extends Particle {
    private final float radius;
    private int age;

    public BlastEffect(GameInstance game, EntityIndex index, Vec2 at, Mover source, float radius) {
        getPosition().set(at);
        this.radius = radius;
    }

    public void update() {
        if (++age >= 15) {
            remove();
        }
    }

    public void render(float lerp) {
        float r = radius * (age + lerp) / 15;
        Vec2[] ring = new Vec2[16];
        for (int i = 0; i < ring.length; i++) {
            ring[i] = new Vec2(Geometry.cos(i * 22.5f) * r, Geometry.sin(i * 22.5f) * r);
        }
        RenderState.drawPolygon(ring);
    }
}
