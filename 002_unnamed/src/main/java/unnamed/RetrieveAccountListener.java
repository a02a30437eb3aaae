package unnamed;

/**
 * Retrieve account button. Stand-in: the password reset form is not part of this build yet, so it says so in a message.
 */
class RetrieveAccountListener implements ActionListener2 {

	final LoginPanel owner;

	RetrieveAccountListener(LoginPanel owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.BUTTON_CLICKED)
			new ErrorDialog(owner.window, "Retrieving a lost account is not available in this client yet.",
					"Retrieve a lost account", MessageType.INFORMATION);
	}
}
