package unnamed;

/**
 * Told the binding chosen in a RebindKeyDialog: null when cancelled, BindingType.NULL to clear.
 */
public interface BindingListener {
    void onBinding(KeyBinding binding);
}
