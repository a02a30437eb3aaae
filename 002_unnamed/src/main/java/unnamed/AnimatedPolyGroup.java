package unnamed;

import java.util.List;

/**
 * The frames of an animated shape, drawn one after another.
 */
public class AnimatedPolyGroup {
    private final List frames;

    public AnimatedPolyGroup(List frames) {
        this.frames = frames;
    }

    /** The AnimationFrame entries, at least one. */
    public List getFrames() {
        return frames;
    }
}
