package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Sends a bug report to the bug report server (bugReportUrl of the settings): an HTTP POST of a
 * zip with report.txt and, when there is one, screenshot.png. The server's answer text is the
 * result's message; the result is handed to the callback on the game thread.
 */
class ReportSubmitter implements Runnable {
	final BugReportListener owner;
	private final StringBuilder content;
	private final byte[] imageData;
	private final BugReportResultListener callback;

	ReportSubmitter(BugReportListener owner, StringBuilder content, byte[] imageData, BugReportResultListener callback) {
		this.owner = owner;
		this.content = content;
		this.imageData = imageData;
		this.callback = callback;
	}

	public void run() {
		final String url = owner.owner.game.getClientSettings().getBugReportUrl();
		Runnable report;
		try {
			final BugReportResult result = send(url);
			report = new Runnable() {
				public void run() {
					callback.onReportSubmitted(result);
				}
			};
		} catch (IOException e) {
			final StringValue info = new StringValue();
			info.setValue("(" + url + "): " + e);
			report = new Runnable() {
				public void run() {
					callback.onReportFailed(info);
				}
			};
		}
		owner.owner.game.getUpdater().post(report);
	}

	BugReportResult send(String url) throws IOException {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("report.txt"));
		out.write(content.toString().getBytes("UTF-8"));
		if (imageData != null) {
			out.putNextEntry(new ZipEntry("screenshot.png"));
			out.write(imageData);
		}
		out.close();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/zip");
		OutputStream body = connection.getOutputStream();
		body.write(zip.toByteArray());
		body.close();
		int code = connection.getResponseCode();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		// An error answer without a body has no error stream.
		InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		if (in != null)
			StreamUtils.copy(in, answer);
		return new BugReportResult(code == HttpURLConnection.HTTP_OK, answer.toString("UTF-8"));
	}
}
