package unnamed;

/**
 * Takes one value out of an entry.
 */
public interface Extractor<E, V> {
    V extractName(E entry);
}
