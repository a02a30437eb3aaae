package unnamed;

/**
 * One rule that steers an AI plane (its agent).
 */
public abstract class SteeringBehavior {
    protected final Agent agent;

    public SteeringBehavior(Agent agent) {
        this.agent = agent;
    }

    /** Whether the rule takes over the steering now. */
    public abstract boolean steer();
}
