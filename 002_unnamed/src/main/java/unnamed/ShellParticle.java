package unnamed;

/**
 * A spent casing thrown out of a gun: it flies and spins until its time runs out.
 */
public class ShellParticle extends Particle {
    private final Icon sprite;
    private final Timer life;
    private float spin;

    public ShellParticle(Icon sprite, Duration lifetime) {
        this.sprite = sprite;
        life = new Timer(lifetime);
    }

    /** Degrees turned each tick. */
    public void setSpin(float spin) {
        this.spin = spin;
    }

    public void update() {
        super.update();
        setAngle(getAngle() + spin);
        life.tick();
        if (life.isExpired()) {
            remove();
        }
    }

    public void render(float lerp) {
        RenderState.rotate(getAngle());
        RenderState.translate(-sprite.getWidth() / 2, -sprite.getHeight() / 2);
        sprite.draw();
    }
}
