package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An object of the level; components whose state changed wait in its pending list until the
 * screen replays them.
 */
public class Entity {
    private final List pendingComponents = new ArrayList();

    public List getPendingComponents() {
        return pendingComponents;
    }
}
