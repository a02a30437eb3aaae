package unnamed;

/**
 * A named action the map editor offers for an object; the action's toString is its name.
 */
public class ActionFeature {
    final EditorObject owner;
    final Runnable action;

    public ActionFeature(EditorObject owner, Runnable action) {
        this.owner = owner;
        this.action = action;
    }
}
