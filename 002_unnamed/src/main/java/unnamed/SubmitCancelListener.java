package unnamed;

/** Cancel of the submission dialog: the form can be submitted again. */
class SubmitCancelListener implements DialogOwner {
	final BugReportListener owner;

	SubmitCancelListener(BugReportListener owner) {
		this.owner = owner;
	}

	public void onCancel() {
		owner.owner.submitButton.setEnabled(true);
	}
}
