package unnamed;

/**
 * The second service GameContext holds (GameContext.getRegistry); FilterProvider is the client's.
 */
public interface Registry {
}
