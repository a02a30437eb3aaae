package unnamed;

/**
 * Shows where a mover aims: a line from its position along the aim, for a few ticks.
 */
public class AimEffect extends Particle {
    private final Vec2 aim;
    private int ticks;

    public AimEffect(GameInstance game, Vec2 offset, Vec2 aim, Vec2 from, int ticks) {
        getPosition().set(from.x + offset.x, from.y + offset.y);
        this.aim = aim;
        this.ticks = ticks;
    }

    public void update() {
        if (--ticks <= 0) {
            remove();
        }
    }

    public void render(float lerp) {
        RenderState.drawPolygon(new Vec2[] { new Vec2(), aim });
    }
}
