package unnamed;

/**
 * A looping animation placed in the world, such as a power-up; stopAnimation freezes it.
 */
public abstract class AnimationBase extends Component2 {
    protected boolean stopped;

    public void stopAnimation() {
        stopped = true;
    }
}
