package unnamed;

/** The bug report server's answer: whether it took the report, and its message. */
public class BugReportResult {
	private final boolean success;
	private final String message;

	public BugReportResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
