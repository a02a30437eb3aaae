package unnamed;

/**
 * What the server list is sorted by: a column of the browser (name, players, map, ping) or a
 * property of the servers.
 */
public enum PingMode {
    NAME, PLAYERS, MAP, PING, VERSION, PASSWORD, FAVORITE, HIDDEN, FRIEND
}
