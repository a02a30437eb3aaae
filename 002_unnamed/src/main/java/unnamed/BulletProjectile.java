/*
 * A bullet that lives 1.5 seconds, drawn as a 6 by 2 rectangle centred on the origin.
 */
package unnamed;

/**
 * A machine gun's bullet.
 */
public class BulletProjectile extends Projectile {
    private static final Duration LIFETIME = Units.seconds(1.5f);

    public BulletProjectile(Mover shooter) {
        super(null, "bullet", 10, LIFETIME);
    }

    public void render(float lerp) {
        RenderState.rotate(getAngle());
        RenderState.fillRect(-3, -1, 6, 2);
    }
}
