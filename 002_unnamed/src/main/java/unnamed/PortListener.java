package unnamed;

/**
 * Told by ServerPort when its port changes.
 */
public interface PortListener {
    void portChanged(int port);
}
