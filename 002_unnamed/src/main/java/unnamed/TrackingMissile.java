/*
 * A projectile that turns toward an intercept course while its launcher is a live Tracker with a
 * target. Each update it turns by at most turnRate and keeps its forward speed. It also steps
 * through the launcher type's animation frames, one per update. When running standalone above low
 * detail, it leaves a trail of points behind it. attach must run before update or render, since it
 * loads the frames they use.
 */
package unnamed;

import java.util.List;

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

    public TrackingMissile(GameInstance game)
    {
        super(game, MODEL, 39, LIFETIME);
        turnRate = 5.5F;
        loadSound("planes/loopy/tracking_fire.wav", soundVolume, soundRange);
    }

    /**
     * A true flag written by writeState means model was null, so it is cleared here too; false
     * leaves model as it is.
     */
    @Override
    public void readState(DataInput in)
    {
        super.readState(in);
        if (in.readBoolean())
        {
            model = null;
        }
    }

    @Override
    public void writeState(DataOutput out)
    {
        super.writeState(out);
        out.writeBoolean(model == null);
    }

    @Override
    public void attach(Mover mover, Vec2 spread, Vec2 velocity, Vec2 normal, Vec2 start, float fraction)
    {
        super.attach(mover, spread, velocity, normal, start, fraction);
        if (mover instanceof Tracker)
        {
            tracker = (Tracker)mover;
        }
        // The reduction multiplies the current rate, so from 5.5 it gives 2.2 per update.
        if (mover.hasPerk(PerkRegistry.REDUCED_TURNING))
        {
            turnRate *= 0.4F;
        }
        String animationPath = (new StringBuilder()).append("render/planes/loopy/missile/").append(mover.getType().getName()).append(".animatedpoly").toString();
        AnimatedPolyGroup animation = game().getAssets().loadAnimation(mover.getPlayerId(), animationPath);
        frames = animation.getFrames();
        currentFrame = (AnimationFrame)frames.get(0);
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
        // forwardSpeed is the velocity's part along the current heading. A NaN intercept angle
        // leaves heading and velocity unchanged.
        if (tracker != null && tracker.isAlive() && tracker.getTarget() != null)
        {
            float forwardSpeed = getVelocity().x * Geometry.cos(getAngle()) + getVelocity().y * Geometry.sin(getAngle());
            Mover mover = tracker.getTarget();
            float interceptAngle = Intersection.interceptAngle(mover.getPosition(), mover.getVelocity(), getPosition(), forwardSpeed);
            if (!Float.isNaN(interceptAngle))
            {
                // The difference is wrapped into -180 to 180 before clamping, so the missile turns
                // the short way. Example: angle 170 and intercept -170 give a difference of 20,
                // clamped to 5.5, for a heading of 175.5.
                float turn = Geometry.clamp(Geometry.wrap(interceptAngle - getAngle(), -180F, 180F), -turnRate, turnRate);
                float heading = getAngle() + turn;
                setAngle(heading);
                // Velocity is turned to the new heading with the forward speed kept; any sideways
                // part is dropped.
                setVelocity(forwardSpeed * Geometry.cos(heading), forwardSpeed * Geometry.sin(heading));
            }
        }
        // Frames are shown in a loop, one per update, chosen by index modulo the frame count.
        currentFrame = (AnimationFrame)frames.get(frameIndex++ % frames.size());
        super.update();
        if (trail != null && isTrailing())
        {
            updateTrail();
        }
    }

    /**
     * Adds a trail point speed + 1 units behind the missile along its heading, carrying the
     * current velocity.
     */
    private void updateTrail()
    {
        Vec2 position = getPosition();
        float angle = getAngle();
        float cos = Geometry.cos(angle);
        float sin = Geometry.sin(angle);
        float distance = getSpeed() + 1.0F;
        float pointX = position.x - distance * cos;
        float pointY = position.y - distance * sin;
        Vec2 velocity = getVelocity();
        trail.addPoint(pointX, pointY, velocity.x, velocity.y);
    }

    @Override
    public void render(float lerp)
    {
        // Draws the current frame's polygon as it is; lerp plays no part.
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

    /**
     * The default model path uses the default powerup name. The trail holds as many points as
     * there are ticks in 0.21 seconds, rounded.
     */
    static
    {
        MODEL = (new StringBuilder()).append("render/planes/loopy/missile/").append(PowerupType.defaultName()).append(".animatedpoly").toString();
        TRAIL_LENGTH = Math.round(Units.seconds(0.21F).ticks());
    }

    private static final int TRAIL_LENGTH;
}
