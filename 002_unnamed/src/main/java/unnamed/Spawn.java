package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A sequence of steps a slide-in panel plays.
 */
public class Spawn {
    private final List steps = new ArrayList();

    public void add(Object step) {
        steps.add(step);
    }
}
