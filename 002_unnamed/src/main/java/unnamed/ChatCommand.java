package unnamed;

/**
 * The command byte of a chat server packet is the ordinal (see ClientPackets); the order is part
 * of the wire format.
 */
public enum ChatCommand {
    CLIENT_LOGIN,
    CLIENT_LOGIN_RESPONSE,
    CLIENT_LOGOUT,
    LOGOUT_RESPONSE,
    CLIENT_TEXT_DATA,
    SERVER_TEXT_DATA,
    CLIENT_VOICE_DATA,
    SERVER_VOICE_DATA,
    USER_CONNECTED,
    USER_DISCONNECTED,
    DISCONNECTED,
    INVALID_COMMAND
}
