/*
 * Turns a click into one login-service request chosen by the form's mode, disables the button and
 * shows a busy dialog, then runs the request on the session's scheduler. A password reset goes to
 * PasswordResetTask; create and update run in an inline task whose result comes back to the form
 * through onComplete.
 */
package unnamed;

import java.io.IOException;

/**
 * Submit button of the AccountForm: sends the form's request for its mode to the login service
 * and hands the answer to the form.
 */
class SubmitClickListener implements ActionListener2 {
	final AccountForm owner;

	SubmitClickListener(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() != ActionType.BUTTON_CLICKED)
			return;
		final AccountForm form = owner;
		final ConnectionFactory session = form.session;
		final Attachment request;
		// Flags go as the text "true" or "false"; an update is keyed by the account's current
		// email, so a changed email travels among the strings.
		if (form.mode == AccountMode.CREATE)
			request = ConnectionFactory.createRequest("createAccount", form.emailText.getText(), new String[] {
					form.nicknameText.getText(), form.passwordText.getText(), String.valueOf(form.chatDisabledBox.isSelected()),
					String.valueOf(form.swearFilterBox.isSelected()), String.valueOf(form.verifyContentBox.isSelected()),
					String.valueOf(form.newsBox.isSelected()) });
		else if (form.mode == AccountMode.UPDATE)
			request = ConnectionFactory.createRequest("updateAccount", form.currentAccount.getEmail(), new String[] {
					form.currentPasswordText.getText(), form.emailText.getText(), form.nicknameText.getText(),
					form.passwordText.getText(), String.valueOf(form.chatDisabledBox.isSelected()),
					String.valueOf(form.swearFilterBox.isSelected()), String.valueOf(form.verifyContentBox.isSelected()),
					String.valueOf(form.newsBox.isSelected()) });
		else
			request = ConnectionFactory.createRequest("resetPassword", form.resetEmail, new String[] {
					form.emailCodeText.getText(), form.passwordText.getText() });
		// Disabled so a second click cannot send the request again while it is in flight.
		form.submitButton.setEnabled(false);
		// No handler is passed, so the dialog gets no Cancel button.
		form.busyIndicator = new TaskDialog(form.window, null, form.window.getTitle(), "Contacting the login server ...");
		if (form.mode == AccountMode.RESET_PASSWORD) {
			session.getScheduler().start(new PasswordResetTask(session, session.getScheduler(), request, form));
			return;
		}
		session.getScheduler().start(new Task(session.getScheduler()) {
			private UpdateResponse response;

			public void run() {
				try {
					response = (UpdateResponse) session.sendRequest(request);
				} catch (IOException ex) {
					ConnectionFactory.log.error(ex, ex);
				}
				// Called on failure too, so onComplete always runs; a null response there means
				// the request threw.
				finish();
			}

			public void onComplete() {
				if (response == null) {
					StringValue error = new StringValue();
					error.setValue("Unable to connect to the login server. Please try again later.");
					form.onSessionError();
					form.onErrorResponse(error);
				} else if (form.mode == AccountMode.CREATE)
					form.onCreateResponse(response);
				else {
					// The session account changes only on success.
					if (response.isSuccess())
						session.account = response.getAccount();
					form.onUpdateResponse(response);
				}
			}
		});
	}
}
