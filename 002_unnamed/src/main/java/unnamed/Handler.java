package unnamed;

/**
 * Something attached to the game that handles part of it (see ViewHandler).
 */
public interface Handler {
}
