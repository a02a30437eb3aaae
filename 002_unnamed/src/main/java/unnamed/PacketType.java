package unnamed;

/**
 * Packets of the join protocol between a client and a game server.
 */
public enum PacketType {
    JOIN,
    LOAD,
    KEEP_ALIVE,
    DISCONNECT
}
