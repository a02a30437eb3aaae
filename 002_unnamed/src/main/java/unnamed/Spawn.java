package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A sequence of steps a slide-in panel plays.
 */
public class Spawn {
    private final List steps = new ArrayList();

    private int current = -1;

    public void add(Object step) {
        steps.add(step);
    }

    /** Plays the steps from the first. */
    public void start() {
        current = 0;
    }

    /** One step further each update until the last. */
    public void update(float delta) {
        if (current >= 0 && current < steps.size())
            current++;
    }

    /** The steps take no input. */
    public void handleEvent(Event e) {
    }
}
