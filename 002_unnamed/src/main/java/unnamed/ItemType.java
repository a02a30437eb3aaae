package unnamed;

/**
 * The groups challenges come in.
 */
public enum ItemType {
    TRAINING, COMBAT
}
