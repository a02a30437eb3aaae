package unnamed;

/**
 * Why the server list could not be had: the master server did not answer, or its answer could
 * not be read.
 */
public class ServerListError {
    private final boolean connectionFailed;
    private final boolean parseFailed;

    public ServerListError(boolean connectionFailed, boolean parseFailed) {
        this.connectionFailed = connectionFailed;
        this.parseFailed = parseFailed;
    }

    public boolean isConnectionFailed() {
        return connectionFailed;
    }

    public boolean isParseFailed() {
        return parseFailed;
    }
}
