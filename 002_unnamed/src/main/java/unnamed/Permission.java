package unnamed;

/**
 * Who may run a typed command.
 */
public enum Permission {
    ANY
}
