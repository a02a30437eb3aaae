/*
 * Handles the submit click of a bug report form. On a button click it disables submit, builds a
 * plain-text report of bug type, title and description, and takes the screenshot bytes if one
 * exists. It then runs a ReportSubmitter on a new thread while a progress dialog with a cancel
 * listener is shown.
 */
package unnamed;

class BugReportListener implements ActionListener2
{
	TaskDialog progressDialog;
	final BugReportForm owner;
	
	BugReportListener(BugReportForm owner)
	{
		this.owner = owner;
	}
	
	public void onEvent(ActionEvent2 e)
	{
		if (e.getType()==ActionType.BUTTON_CLICKED)
		{
			this.owner.submitButton.setEnabled(false);

			StringBuilder content = new StringBuilder();
			content.append("Bug Type = ").append(this.owner.bugType.getSelectedItem().toString()).append("\n");
			content.append("Title = ").append(this.owner.titleText.getText()).append("\n");
			content.append("Description = ").append(this.owner.descriptionText.getText()).append("\n");

			// Without a screenshot, the image data passed on is null.
			byte[] imageData = (this.owner.screenshot==null)?null:this.owner.screenshot.getData();
			BugReportCallback callback = new BugReportCallback(this);
			ReportSubmitter sender = new ReportSubmitter(this, content, imageData, callback);
			this.progressDialog = new TaskDialog(this.owner.window, new SubmitCancelListener(this), "Submitting bug report.", "Bug report submission can take up to 5 minutes.");
			Thread submissionThread = new Thread(sender);
			// Daemon, so a pending submission does not keep the JVM running at exit.
			submissionThread.setDaemon(true);
			submissionThread.start();
		}
	}
}
