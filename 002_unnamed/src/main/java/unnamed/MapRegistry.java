package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The training maps in play order; a map's index also selects its training challenge. The first
 * commit names no training maps, so the list is empty.
 */
public class MapRegistry {
    public static final List TRAINING_MAPS = new ArrayList();
}
