package unnamed;

/**
 * Lets the map editor drag an object.
 */
public class MoveFeature {
    final EditorObject owner;

    public MoveFeature(EditorObject owner) {
        this.owner = owner;
    }
}
