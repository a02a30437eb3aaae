package unnamed;

/**
 * A row element that follows the pointer; a CompositeLayout keeps the last one added.
 */
public abstract class TrackingElement extends LayoutElement {
}
