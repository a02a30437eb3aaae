package unnamed;

/**
 * Lets the map editor select an object.
 */
public class SelectFeature {
    final EditorObject owner;

    public SelectFeature(EditorObject owner) {
        this.owner = owner;
    }
}
