package unnamed;

/**
 * Something that animates a view slot (see SlotProvider).
 */
public interface Animator {
}
