package unnamed;

/**
 * How a login attempt ended: success, blocked by the network (no answer), or refused with a
 * message.
 */
public class LoginResult {

	private final boolean success;
	private final boolean networkBlocked;
	private final String message;

	public LoginResult(boolean success, boolean networkBlocked, String message) {
		this.success = success;
		this.networkBlocked = networkBlocked;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isNetworkBlocked() {
		return networkBlocked;
	}

	public String getMessage() {
		return message;
	}

	public String toString() {
		return "LoginResult[success=" + success + ", networkBlocked=" + networkBlocked + ", " + message + "]";
	}
}
