package unnamed;

/**
 * Describes the level a server has sent the client to enter; the level manager and level source
 * are built from it.
 */
public class LevelInfo {
}
