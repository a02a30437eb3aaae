package unnamed;

/**
 * What the client's screens are given: the ConnectionController, as a GameHost.
 */
public interface ClientCallbacks extends GameHost {
}
