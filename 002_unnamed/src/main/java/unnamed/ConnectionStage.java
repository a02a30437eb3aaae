/*
 * Ten connection stage constants; ordinals follow the listed order, FRIEND first.
 */
package unnamed;

public enum ConnectionStage {
    FRIEND,
    AUTHENTICATION,
    VALIDATION,
    SERVER_LIST,
    SERVER_LIST_HANDLER,
    VERSIONING,
    FIREWALL_CHECKER,
    SERVER_INFO,
    PING,
    GAME_STORAGE
}
