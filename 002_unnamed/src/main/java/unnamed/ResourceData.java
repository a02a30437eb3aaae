package unnamed;

import java.util.List;

/**
 * A resource manifest: the version of the resources and their lists (ResourceConfigSerializer).
 */
class ResourceData {
    ConfigVersion version;
    /** ResourceLists. */
    List resources;
}
