/*
 * Reacts to the outcome of a bug report submission on behalf of the bug report listener. Both
 * outcomes first switch off the listener's progress dialog, if there is one, then hide and dispose
 * the listener's owner window. A report that comes back, whether it succeeded or not, also gets a
 * modal restart prompt and then a status dialog whose text and message type depend on success. A
 * failed submission only gets an error dialog with the failure detail.
 */
package unnamed;

import org.lwjgl.input.Keyboard;

class BugReportCallback implements BugReportResultListener {

	final BugReportListener owner;

	BugReportCallback(BugReportListener owner) {
		this.owner = owner;
	}

	/**
	 * Holds the restart prompt built in onReportSubmitted and stays null until a report comes
	 * back.
	 */
	MessageDialog dialog;

	@Override
	public void onReportSubmitted(BugReportResult status) {
		if (owner.progressDialog != null) {
			owner.progressDialog.setActive(false);
		}
		final StringBuilder statusMessageBuffer = new StringBuilder();
		MessageType messageType = MessageType.INFORMATION;
		if (!status.isSuccess()) {
			statusMessageBuffer.append("Failed to file a bug report.").append("\n");
			messageType = MessageType.ERROR;
		} else {
			statusMessageBuffer.append("Bug report successfully submitted.").append("\n");
		}
		// Any text from the server goes on its own line after the headline, so a success with a
		// message reads as two lines.
		if (status.getMessage() != null) {
			statusMessageBuffer.append(status.getMessage()).append("\n");
		}

		dialog = new MessageDialog(
				null,
				"Due to the hardware diagnostics that were run,\n some sound effects may not play " +
						"correctly.\nIt is recommended that you restart Altitude",

				"Bug Report Status", MessageType.INFORMATION,
				new RestartOptionHandler(this),
				new String[]{"Restart", "Don't Restart"},
				new int[]{Keyboard.KEY_R, Keyboard.KEY_D}, null);

		dialog.setModal(true);
		dialog.setAutoClose(true);
		dialog.show();
		owner.owner.setVisible(false);
		owner.owner.dispose();
		// The status (success or failure, with the server's message) follows, parented to the
		// frame of the window that was just disposed.
		new ErrorDialog(owner.owner.parentFrame,
				statusMessageBuffer.toString(), "Bug Report Status", messageType);
	}

	@Override
	public void onReportFailed(StringValue info) {
		if (owner.progressDialog != null) {
			owner.progressDialog.setActive(false);
		}
		new ErrorDialog(owner.owner.parentFrame,
				"Failed to file a bug report " + info.getValue(),
				"Bug Report Status", MessageType.ERROR);

		owner.owner.setVisible(false);
		owner.owner.dispose();
	}
}
