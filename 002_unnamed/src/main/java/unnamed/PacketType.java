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
    ROUND,
    /** The sender's plane fired its primary weapon. */
    FIRE,
    /** The sender's plane was hit: the shooter and the health left (none: shot down). */
    HIT
}
