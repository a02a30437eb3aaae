package unnamed;

/**
 * An event the keyboard handlers see.
 */
public class KeyEvent extends Event {
}
