package unnamed;

/**
 * The key bindings in use. They are not yet stored in options.xml; every start uses the defaults.
 */
public class ControlSettings {
    private final ControlConfig bindings = new ControlConfig();
    private final DebugKeys debugKeys = new DebugKeys();

    public ControlConfig getBindings() {
        return bindings;
    }

    public DebugKeys getDebugKeys() {
        return debugKeys;
    }
}
