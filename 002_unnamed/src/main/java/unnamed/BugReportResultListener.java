package unnamed;

/** Told how a bug report upload ended: answered by the server, or failed to reach it. */
public interface BugReportResultListener {

	void onReportSubmitted(BugReportResult status);

	void onReportFailed(StringValue info);
}
