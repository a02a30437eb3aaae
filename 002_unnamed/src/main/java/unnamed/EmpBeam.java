package unnamed;

/**
 * The flash of an EMP from the grenade's shooter to what it disabled, shown for a few ticks.
 */
public class EmpBeam extends Particle {
    private final Vec2 to;
    private int ticks = 10;

    public EmpBeam(GameInstance game, Mover source, Component2 target, int width, float length) {
        getPosition().set(source.getPosition());
        Vec2 end = target instanceof Mover ? ((Mover) target).getPosition() : ((TurretEntity) target).getPosition();
        to = new Vec2(end.x - source.getPosition().x, end.y - source.getPosition().y);
    }

    public void update() {
        if (--ticks <= 0) {
            remove();
        }
    }

    public void render(float lerp) {
        RenderState.drawPolygon(new Vec2[] { new Vec2(), to });
    }
}
