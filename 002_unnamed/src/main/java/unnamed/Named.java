package unnamed;

/**
 * Something shown by a name.
 */
public interface Named {
    String getName();
}
