package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * The objects a damage source can hit, each with the area it is hit in.
 */
public class TargetList {
    private final List targets = new ArrayList();
    private final List areas = new ArrayList();

    public void add(Object target, Rectangle area) {
        targets.add(target);
        areas.add(area);
    }
}
