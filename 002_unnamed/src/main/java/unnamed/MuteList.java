/*
 * Holds the set of muted player UUIDs; setMuted changes it and calls every listener, in the order
 * added, only when the set really changed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The players this user has muted in the session; listeners hear each change.
 */
public class MuteList {
    private final Set muted = new HashSet();
    private final List listeners = new ArrayList();

    public void addListener(MuteListener listener) {
        this.listeners.add(listener);
    }

    public boolean isMuted(UUID player) {
        return this.muted.contains(player);
    }

    public void setMuted(UUID player, boolean mute) {
        // add and remove report whether the set changed, so repeating a mute or unmute notifies
        // nobody.
        boolean changed = mute ? this.muted.add(player) : this.muted.remove(player);
        if (changed) {
            for (int i = 0; i < this.listeners.size(); ++i) {
                ((MuteListener)this.listeners.get(i)).onMuteChanged(player, mute);
            }
        }
    }
}
