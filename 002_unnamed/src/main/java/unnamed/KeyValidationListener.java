/*
 * Handles the Register click of a RegistrationKeyDialog by building a registerKey request from the
 * account e-mail and the typed key. It opens a progress dialog and sends the request as a
 * scheduler task, then hands a reply to onRegistrationResult or a failure to onRegistrationError.
 */
package unnamed;

import java.io.IOException;

/**
 * Register button of the RegistrationKeyDialog: sends the key to the login service and shows the
 * answer in the dialog.
 */
class KeyValidationListener implements ActionListener2 {
	final RegistrationKeyDialog owner;

	KeyValidationListener(RegistrationKeyDialog owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() != ActionType.BUTTON_CLICKED)
			return;
		final ConnectionFactory session = owner.mainPanel;
		// Without an account the e-mail argument is null; the typed key is the only parameter.
		final Attachment request = ConnectionFactory.createRequest("registerKey",
				session.getAccount() != null ? session.getAccount().getEmail() : null, new String[] { owner.keyField.getKey() });
		owner.progressListener = new TaskDialog(owner.dialog, owner, "Registering", "Sending the registration key ...");
		session.getScheduler().start(new Task(session.getScheduler()) {
			private ServerMessage result;
			private StringValue error;

			public void run() {
				try {
					result = session.sendRequest(request);
				} catch (IOException ex) {
					RegistrationKeyDialog.LOG.error(ex, ex);
					error = new StringValue();
					error.setValue("Unable to connect to the registration server. Please try again later.");
				}
				// Result or error is set before finish, and onComplete picks its branch by whether
				// result is non-null.
				finish();
			}

			public void onComplete() {
				if (result != null)
					owner.onRegistrationResult(result);
				else
					owner.onRegistrationError(error);
			}
		});
	}
}
