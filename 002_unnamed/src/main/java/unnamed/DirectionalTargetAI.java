/*
 * Each update links an aimer to a follower: it refreshes an active aimer, has the follower track
 * the aimer's angle, and in standalone games spawns a particle showing where a living mover aims.
 * The two components are kept as handles and resolved against the game on every update. load and
 * save handle the aimer handle, the follower handle, the offset flag and the angle in the same
 * order, so the two methods must stay in step.
 */
package unnamed;

public class DirectionalTargetAI extends LevelBase {
    private ComponentHandle aimerHandle;
    private ComponentHandle followerHandle;
    private boolean useOffset;
    private int angle;

    public DirectionalTargetAI(GameInstance game) {
        super(game);
    }

    public DirectionalTargetAI(GameInstance game, Aimer aimer,
            Follower follower, boolean useOffset, float angle) {
        this(game);
        this.aimerHandle = game.lookupComponent(aimer);
        this.followerHandle = game.lookupComponent(follower);
        this.useOffset = useOffset;
        // The angle is rounded and wrapped with bounds -180 and 180, the same range that load and
        // save use.
        this.angle = Geometry.wrap(Math.round(angle), -180, 180);
    }

    @Override
    public void update() {
        Aimer aimer = (Aimer) aimerHandle.resolve(getGame());
        Follower follower = (Follower) followerHandle.resolve(getGame());

        if (aimer.isActive()) {
            aimer.refresh();
        }

        follower.follow(aimer, useOffset ? Aimer.offsetAngle : 90f,
                aimer.getAngle());

        if (follower instanceof Mover) {
            Mover mover = (Mover) follower;

            // in standalone games, show where the mover is aiming
            if (getGame().isStandalone() && mover.isAlive()) {
                Vec2 aimVector = new Vec2(angle);
                aimVector.scale(7f);

                float currentLookAngle = mover.getAngle();
                // Example: with angle 30, a look angle of 10 gives 20 and a look angle of 200
                // gives 170. Both are within 30 degrees of the aim line or its reverse, so the
                // look angle turns a further 90 degrees.
                float fromAimAngle = Math.abs(Geometry.wrap(currentLookAngle - angle, -180f, 180f));
                if (fromAimAngle < 30f || fromAimAngle > 150f) {
                    currentLookAngle += 90f;
                }
                Vec2 currentLookVector = new Vec2(currentLookAngle + 90f);
                // The aim vector loses the look vector scaled by twice their dot product, then
                // gains half the mover's velocity.
                currentLookVector.scale(2f * aimVector.dot(currentLookVector));

                aimVector.sub(currentLookVector);
                aimVector.add(mover.getVelocity().scaled(0.5f));

                // The effect is only spawned when the mover's position is visible within a margin
                // of 40.
                if (getGame().isPointVisible(mover.getPosition().x, mover.getPosition().y, 40f)) {
                    getGame().getParticles().add(new AimEffect(
                            getGame(), new Vec2(),
                            aimVector, mover.getPosition(),  8));
                }
            }
        }
    }

    @Override
    public void load(DataInput input) {
        aimerHandle = getGame().lookupEntityComponent(input, Aimer.class);
        followerHandle = getGame().lookupEntityComponent(input, Follower.class);
        useOffset = input.readBoolean();
        angle = input.readInt(-180, 180);
    }

    @Override
    public void save(DataOutput output) {
        getGame().setComponent(output, aimerHandle);
        getGame().setComponent(output, followerHandle);
        output.writeBoolean(useOffset);
        output.writeInt(-180, 180, angle);
    }
}
