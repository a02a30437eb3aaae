/*
 * Non-blocking level behaviour that, on each update, resolves its target Mover through a stored
 * component handle. While the target is alive, it sets the motion to the same speed but heading
 * opposite to the current velocity. The handle can be written to and read from data streams.
 */
package unnamed;

/**
 * Turns the plane to face opposite to its direction of motion.
 */
public class TargetLockBehavior extends LevelBase {

    private ComponentHandle targetHandle;
    
    /**
     * Leaves targetHandle null, so resolveTarget must run before update is called.
     */
    public TargetLockBehavior(GameInstance context) {
        super(context);
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    public TargetLockBehavior(GameInstance context, Mover plane) {
        this(context);
        this.targetHandle = context.lookupComponent(plane);
    }
    
    @Override
    public void update() {
        Mover target = (Mover) targetHandle.resolve(getGame());

        //update the plane if it is available
        if (target.isAlive()) {
            // Adding 180 to the velocity's angle turns the plane around on every update, as long
            // as it stays alive.
            target.setMotion(target, target.getSpeed(), Geometry.angleOf(target.getVelocity()) + 180.0f);
        }
    }

    
    public void resolveTarget(DataInput input) {
        targetHandle = getGame().lookupEntityComponent(input, Mover.class);
    }
    
    public void writeHandle(DataOutput output) {
        getGame().setComponent(output, targetHandle);
    }
    
}
