package unnamed;

/**
 * The update server's answer to a version request: the current version, or why there is none.
 */
public class VersionResponse {
    private final String version;
    private final String errorMessage;
    private final boolean connectionProblem;

    /**
     * A null version means the check failed; connectionProblem says it failed because the server
     * could not be reached.
     */
    public VersionResponse(String version, String errorMessage, boolean connectionProblem) {
        this.version = version;
        this.errorMessage = errorMessage;
        this.connectionProblem = connectionProblem;
    }

    public boolean isFailure() {
        return this.version == null;
    }

    public boolean isConnectionProblem() {
        return this.connectionProblem;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getVersion() {
        return this.version;
    }

    public String toString() {
        return this.isFailure() ? "failure: " + this.errorMessage : "version " + this.version;
    }
}
