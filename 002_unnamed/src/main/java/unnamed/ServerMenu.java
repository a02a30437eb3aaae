package unnamed;

/**
 * The login screen's "Retrieve a lost account" window: the user types the account's e-mail and
 * sends a password reset request; the login service e-mails a code, which the AccountForm in
 * RESET_PASSWORD mode then takes with the new password.
 */
public class ServerMenu implements ServerMessageListener {
	final Window frame;
	final ConnectionFactory session;
	final LoginPanel statusPanel;
	final ErrorDialog dialogs = new ErrorDialog();
	TaskDialog busyIndicator;
	Attachment currentRequest;
	Attachment passwordResetRequest;
	private final TextField emailField;

	public ServerMenu(Window parent, ConnectionFactory session, LoginPanel loginPanel) {
		this.session = session;
		this.statusPanel = loginPanel;
		frame = new Window(parent, "Retrieve a lost account - Altitude");
		frame.setModal(true);
		Panel panel = frame.createPanel(0, 0);
		panel.setColors(UiStyle.panelBackground(), UiStyle.panelForeground());
		int gap = UiStyle.spacing();
		Button send = panel.addButton("Send Reset Code", gap, gap);
		send.setDefault(true);
		Button cancel = panel.addButton("Cancel", 2 * gap + send.getWidth(), gap);
		cancel.setCancel(true);
		Label email = panel.addLabel("Email", gap, 0);
		emailField = new TextField("", UiStyle.font());
		FieldBox box = new FieldBox(emailField);
		panel.add(box);
		box.setSize(UiStyle.fieldWidth(), UiStyle.fieldHeight());
		box.setLocation(2 * gap + email.getWidth(), 2 * gap + send.getHeight());
		email.setLocation(gap, box.getLocation().y);
		panel.addLabel("Type in the email of your account. We will send you a code to change its password.", gap,
				box.getLocation().y + box.getHeight() + gap);
		frame.setSize(frame.getPreferredSize().width + gap, frame.getPreferredSize().height + gap);
		panel.setSize(frame.getContentSize());
		frame.center();
		send.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED)
					sendResetRequest();
			}
		});
		cancel.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED) {
					setOpen(false);
					statusPanel.resetForm();
				}
			}
		});
	}

	public void setOpen(boolean open) {
		frame.setVisible(open);
	}

	/** Brings the window to the front with the focus in the e-mail field. */
	public void show() {
		frame.activate();
		emailField.requestFocus();
	}

	void sendResetRequest() {
		passwordResetRequest = ConnectionFactory.createRequest("passwordResetRequest", emailField.getText().trim(), new String[0]);
		currentRequest = passwordResetRequest;
		busyIndicator = new TaskDialog(frame, new ResetCancelListener(this), "Password reset", "Sending the password reset request ...");
		session.getScheduler().start(new PasswordResetTask(session, session.getScheduler(), passwordResetRequest, this));
	}

	/** The answer to the reset request: on success the code and new password are asked for. */
	public void onMessage(ServerMessage message) {
		busyIndicator.setActive(false);
		currentRequest = null;
		if (message.isSuccess()) {
			setOpen(false);
			AccountForm form = new AccountForm(statusPanel, statusPanel.window, session, passwordResetRequest.getLabel(), AccountMode.RESET_PASSWORD);
			form.setFormEnabled(true);
			form.isValid();
		} else
			dialogs.show(frame, message.getMessage(), "Password reset", MessageType.ERROR);
	}
}
