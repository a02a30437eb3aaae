package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The game version of the session, once known, and who waits to hear it.
 */
public class VersionInfo {
    private final List listeners = new ArrayList();
    private ConfigVersion version;

    public ConfigVersion getVersion() {
        return version;
    }

    public void setVersion(ConfigVersion version) {
        this.version = version;
        for (int i = 0; i < listeners.size(); i++) {
            ((VersionListener)listeners.get(i)).onVersion(version);
        }
    }

    public void addListener(VersionListener listener) {
        listeners.add(listener);
    }
}
