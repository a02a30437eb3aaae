package unnamed;

/**
 * What UdpLoginClient knows of its login: whether it succeeded and is still connected, the
 * message to show, and on success the user and the session.
 */
public class LoginResponse {
    private boolean success;
    private boolean connected;
    private boolean serversExhausted;
    private String message;
    private UserInfo userInfo;
    private LoginSession session;
    /** The account, on success. */
    Account account;

    public boolean isSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * True when every known login server was tried without an answer.
     */
    public boolean isServersExhausted() {
        return this.serversExhausted;
    }

    public void setServersExhausted(boolean serversExhausted) {
        this.serversExhausted = serversExhausted;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public LoginSession getSession() {
        return this.session;
    }

    public void setSession(LoginSession session) {
        this.session = session;
    }

    public String toString() {
        return "LoginResponse[success=" + this.success + ", connected=" + this.connected + ", serversExhausted="
            + this.serversExhausted + ", " + this.message + ", " + this.userInfo + "]";
    }
}
