package unnamed;

/**
 * The device a key binding belongs to; NULL marks an unbound slot.
 */
public enum BindingType {
    NULL, KEYBOARD, MOUSE
}
