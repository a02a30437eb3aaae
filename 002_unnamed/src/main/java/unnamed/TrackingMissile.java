package unnamed;

import java.util.List;

/**
 * Projectile that turns toward its tracker's target by at most turnRate each update.
 */
public class TrackingMissile extends Projectile
{

    private static final Duration LIFETIME = Units.seconds(1.85F);
    private static final String MODEL;
    private Tracker tracker;
    private float turnRate;
    private List frames;
    private AnimationFrame currentFrame;
    private int frameIndex;
    private Trail trail;

    public TrackingMissile(GameInstance gameinstance)
    {
        super(gameinstance, MODEL, 39, LIFETIME);
        turnRate = 5.5F;
        loadSound("planes/loopy/tracking_fire.wav", soundVolume, soundRange);
    }

    @Override
    public void readState(DataInput datainput)
    {
        super.readState(datainput);
        // On a reset the model reference is cleared.
        if (datainput.readBoolean())
        {
            model = null;
        }
    }

    @Override
    public void writeState(DataOutput dataoutput)
    {
        super.writeState(dataoutput);
        // Records whether the model has been cleared.
        dataoutput.writeBoolean(model == null);
    }

    @Override
    public void attach(Mover mover, Vec2 vec2, Vec2 vec21, Vec2 vec22, Vec2 vec23, float f)
    {
        super.attach(mover, vec2, vec21, vec22, vec23, f);
        if (mover instanceof Tracker)
        {
            tracker = (Tracker)mover;
        }
        if (mover.hasPerk(PerkRegistry.REDUCED_TURNING))
        {
            // The perk cuts turning to 40%, e.g. 5.5 becomes 2.2 per update.
            turnRate *= 0.4F;
        }
        // The animation is chosen by the mover's type name; frames.get(0) requires at least one
        // frame.
        String s = (new StringBuilder()).append("render/planes/loopy/missile/").append(mover.getType().getName()).append(".animatedpoly").toString();
        AnimatedPolyGroup animatedpolygroup = game().getAssets().loadAnimation(mover.getPlayerId(), s);
        frames = animatedpolygroup.getFrames();
        currentFrame = (AnimationFrame)frames.get(0);
        // No trail in non-standalone games or at LOW quality; trail then stays null, which update
        // and dispose check.
        if (game().isStandalone() && game().getOptions().getDisplaySettings().getDetailLevel() != DetailLevel.LOW)
        {
            trail = new Trail(this, game().getAssets(), TRAIL_LENGTH);
            trail.length = TRAIL_LENGTH;
            trail.alpha = 1.0F;
            trail.width = 4F;
            trail.fade = 0.92F;
            game().getParticles().add(trail);
        }
    }

    @Override
    public void update()
    {
        if (tracker != null && tracker.isAlive() && tracker.getTarget() != null)
        {
            // Forward speed: the velocity projected onto the current heading.
            float f = getVelocity().x * Geometry.cos(getAngle()) + getVelocity().y * Geometry.sin(getAngle());
            Mover mover = tracker.getTarget();
            float f1 = Intersection.interceptAngle(mover.getPosition(), mover.getVelocity(), getPosition(), f);
            // NaN means there is no intercept, so the heading is left unchanged.
            if (!Float.isNaN(f1))
            {
                // Wrapping gives the shortest turn before clamping, e.g. intercept 170 and heading
                // -170 give -20, which is clamped to -5.5.
                float f2 = Geometry.clamp(Geometry.wrap(f1 - getAngle(), -180F, 180F), -turnRate, turnRate);
                float f3 = getAngle() + f2;
                setAngle(f3);
                // Velocity is turned to the new heading with forward speed f kept; any sideways
                // part is dropped.
                setVelocity(f * Geometry.cos(f3), f * Geometry.sin(f3));
            }
        }
        // Frames cycle once per update through the modulo.
        currentFrame = (AnimationFrame)frames.get(frameIndex++ % frames.size());
        super.update();
        if (trail != null && isTrailing())
        {
            updateTrail();
        }
    }

    private void updateTrail()
    {
        Vec2 vec2 = getPosition();
        float f = getAngle();
        float f1 = Geometry.cos(f);
        float f2 = Geometry.sin(f);
        // The trail point sits speed + 1 units behind the missile, opposite its heading.
        float f3 = getSpeed() + 1.0F;
        float f4 = vec2.x - f3 * f1;
        float f5 = vec2.y - f3 * f2;
        Vec2 vec21 = getVelocity();
        trail.addPoint(f4, f5, vec21.x, vec21.y);
    }

    @Override
    public void render(float f)
    {
        RenderState.fillPolygon(currentFrame.getPoly().getPoints());
    }

    @Override
    public void dispose()
    {
        if (trail != null)
        {
            trail.clear();
        }
    }

    static
    {
        MODEL = (new StringBuilder()).append("render/planes/loopy/missile/").append(PowerupType.defaultName()).append(".animatedpoly").toString();
        // Java allows this assignment to a field declared further down; 0.21 is converted to
        // duration units and rounded.
        TRAIL_LENGTH = Math.round(Units.seconds(0.21F).ticks());
    }

    private static final int TRAIL_LENGTH;
}
