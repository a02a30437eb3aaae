package unnamed;

import java.io.File;

/**
 * Where downloaded and derived resources are kept.
 */
public class ResourceLocations {
    /** Cached downloads; purged with the derived data when the resource version changes. */
    public static final File cacheDir = new File("cache");

    private ResourceLocations() {
    }
}
