package unnamed;

/**
 * A list entry about something named.
 */
public interface NamedEntry {
    Named getSubject();
}
