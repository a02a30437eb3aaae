package unnamed;

/**
 * Packets between a client and a game server: the join protocol (ConnectionHandler), then the
 * game (GameSession): the level, players' states, planes spawned and their poses, chat, and the
 * round's start and end.
 */
public enum PacketType {
    JOIN,
    LOAD,
    KEEP_ALIVE,
    DISCONNECT,
    LEVEL,
    PLAYER,
    SPAWN,
    POSE,
    CHAT,
    ROUND
}
