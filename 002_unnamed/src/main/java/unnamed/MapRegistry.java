package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The training maps in play order; a map's index also selects its training challenge.
 */
public class MapRegistry {
    public static final List TRAINING_MAPS = new ArrayList();

    static {
        TRAINING_MAPS.add(new TutorialInfo("Flight Training", "training.xml"));
    }
}
