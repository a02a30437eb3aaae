package unnamed;

/**
 * The first byte of each friend packet. Declaration order fixes the byte (ordinal()).
 * The first group goes from the client to the friend server; READY, FRIEND_INFO, INVITE and
 * MESSAGE come to the client; HELLO, HELLO_ACK and ACK go between friends directly. REMOVE_FRIEND goes to the server;
 * VOICE_ANNOUNCE and VOICE_DATA go both ways, the server relaying them to the sender's friends.
 */
public enum Opcode {
    REQUEST_FRIENDS,
    FRIEND_LIST,
    SET_FAVORITE,
    SET_BLOCKED,
    ACCEPT_REQUEST,
    STATUS_UPDATE,
    COMMAND,
    MESSAGE,
    READY,
    FRIEND_INFO,
    INVITE,
    HELLO,
    HELLO_ACK,
    ACK,
    REMOVE_FRIEND,
    VOICE_ANNOUNCE,
    VOICE_DATA
}
