package unnamed;

/**
 * Marks the screen managers that are refreshed every tick by their owner.
 */
public interface Refreshable {
}
