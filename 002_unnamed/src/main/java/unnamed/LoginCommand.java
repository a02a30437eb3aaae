package unnamed;

/**
 * The kind of a packet LoginPackets read from the login service; INVALID for one it does not know.
 */
public enum LoginCommand {
    LOGIN_RESULT,
    DISCONNECT,
    KEEP_ALIVE,
    RESPONSE,
    INVALID;

    public static boolean isValid(LoginCommand command) {
        return command != null && command != INVALID;
    }
}
