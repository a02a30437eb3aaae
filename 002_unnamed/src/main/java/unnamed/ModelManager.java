package unnamed;

/**
 * Stand-in: the compiled shapes of a ResourceContext are GL display lists (IdRegistry), so a
 * rebuild invalidates them and they are recompiled on their next use.
 */
public class ModelManager {
    private boolean autoLoad;

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void rebuild() {
        IdRegistry.refreshAll();
    }
}
