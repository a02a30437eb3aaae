package unnamed;

/**
 * Network settings handed to the NetworkHost; the client clears them at start-up and sets none.
 */
public class NetworkSettings {
}
