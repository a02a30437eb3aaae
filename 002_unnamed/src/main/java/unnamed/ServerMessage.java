package unnamed;

/**
 * The sign-in service's answer to a request: whether it was done, and a message for the user.
 */
public class ServerMessage {
	private boolean success;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
