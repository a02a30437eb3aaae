package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The table of challenges by group, and the challenges a player has completed. Completing one
 * tells the listeners, so unlocks that waited on it can follow.
 */
public class Challenges {
    /** ItemType to its list of challenges; training challenge n belongs to training map n. */
    public static final Map BY_TYPE = new HashMap();

    static {
        BY_TYPE.put(ItemType.TRAINING, Arrays.asList(new Challenge[] {
                new Challenge("Basic Training", 100), new Challenge("Advanced Training", 200)}));
        BY_TYPE.put(ItemType.COMBAT, new ArrayList());
    }

    /** Every challenge of every group. */
    public static final List all = new ArrayList();

    static {
        for (int i = 0; i < ItemType.values().length; i++) {
            all.addAll((List) BY_TYPE.get(ItemType.values()[i]));
        }
    }

    private final Set completed = new HashSet();
    private final List listeners = new ArrayList();

    public void addListener(TechUnlockListener listener) {
        listeners.add(listener);
    }

    public void complete(Challenge challenge) {
        if (completed.add(challenge)) {
            for (int i = 0; i < listeners.size(); i++) {
                ((TechUnlockListener) listeners.get(i)).onTechUnlocked(challenge);
            }
        }
    }

    /** True once the challenge is completed. */
    public boolean isCompleted(Challenge challenge) {
        return completed.contains(challenge);
    }

    public boolean excludes(Challenge challenge) {
        return !isCompleted(challenge);
    }
}
