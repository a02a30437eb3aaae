/*
 * Builds and runs the login window: email and password fields, a remember checkbox, and buttons
 * for login, offline play, account creation, account retrieval, options and exit. The constructor
 * lays out the widgets, fills them from saved credentials, then attaches listener objects that
 * call back into the package-private fields and methods here. The login button is enabled only
 * while both fields are non-empty, which is tracked through emailValid and passwordValid. Login
 * results arrive through onLoginResult: success saves or clears the credentials and hides the
 * form. Several other callbacks funnel into resetForm, which reloads the saved login and cancels
 * the connection.
 */
package unnamed;

import java.awt.Dimension;

import org.apache.log4j.Logger;

public class LoginPanel implements LoginScreen, LoginResultListener, DialogOwner, LoginStatusListener, AccountFormListener {
	static final Logger LOG = Logger.getLogger(LoginPanel.class);
	Window window;
	private Panel panel;
	private Label emailLabel;
	TextField emailField;
	Panel emailBox;
	boolean emailValid;
	private Label passwordLabel;
	TextField passwordField;
	Panel passwordBox;
	boolean passwordValid;
	CheckBox rememberBox;
	private Button loginButton;
	private Button playOfflineButton;
	private Button optionsButton;
	private Button exitButton;
	private Label noAccountLabel;
	private Button createAccountButton;
	private Label forgotLabel;
	private Button retrieveButton;
	ConnectionFactory controller;
	ConnectionController game;
	TaskDialog statusBar;
	private ErrorDialog dialogs = new ErrorDialog();

	/**
	 * The order matters because the widgets must exist before updateFromSavedLogin fills them, and
	 * listeners are attached only after that.
	 */
	public LoginPanel(ConnectionFactory serverSession,
			ConnectionController connectionController) {
		controller = serverSession;
		game = connectionController;
		buildLayout();
		updateFromSavedLogin();
		bindListeners();
		emailField.refresh();
	}

	/**
	 * Submits the form through a programmatic click when login is currently allowed, then
	 * refreshes the email field.
	 */
	public void refreshLayout() {
		if (loginButton.isEnabled())
			loginButton.doClick();
		emailField.refresh();
	}

	/**
	 * Returns at once if an email is already present, so text the user typed is never replaced. A
	 * plain stored password takes precedence over the encoded bytes; the bytes are decoded through
	 * Codec and shown masked.
	 */
	public void updateFromSavedLogin() {
		if (emailField.getText().length() > 0)
			return;
		Credentials credentials = controller.getSettings().getCredentials();
		if (credentials.getEmail() != null)
			emailField.setText(credentials.getEmail());
		else
			emailField.setText("");
		if (credentials.getPassword() != null
				&& !ThreadUtil.equal("", credentials.getPassword()))
			passwordField.setText(credentials.getPassword());
		else if (credentials.getPasswordBytes() != null
				&& credentials.getPasswordBytes().length > 0) {
			passwordField.setPassword(true);
			passwordField.setText(Codec.decode(credentials.getPasswordBytes()));
		} else
			passwordField.setText("");
		// The remember box mirrors whether a password was restored.
		if (passwordField.getText().length() > 0)
			rememberBox.setSelected(true);
		else
			rememberBox.setSelected(false);
		updateEmailValid();
		updatePasswordValid();
		updateLoginButton();
	}

	/**
	 * Rows are placed relative to each other. The email row starts at the panel height minus four
	 * gaps, and each later row sits at a y smaller by gap plus its own height.
	 */
	private void buildLayout() {
		window = new DialogWindow(this, null, "Login - Altitude");
		panel = window.createPanel(0, 0);
		panel.setSize(UiStyle.panelWidth(), UiStyle.panelHeight());
		panel.add(UiStyle.panelBackground(), new Insets2(1, 1, 4));
		emailLabel = panel.addLabel("Email", 0, 0);
		emailField = new TextField("", UiStyle.font());
		emailBox = new FieldBox(emailField);
		panel.add(emailBox);
		emailBox.setSize(UiStyle.fieldWidth(), UiStyle.fieldHeight());
		emailField.setPreferredSize(new Dimension(180, emailField
				.getPreferredSize().height));
		emailBox.setPreferredSize(new Dimension(
				emailField.getWidth() + emailBox.getPreferredSize().width,
				emailBox.getPreferredSize().height));
		passwordLabel = panel.addLabel("Password", 0, 0);
		passwordField = new TextField("", UiStyle.font());
		passwordBox = new FieldBox(passwordField);
		panel.add(passwordBox);
		passwordBox.setSize(UiStyle.fieldWidth(), UiStyle.fieldHeight());
		passwordField.setPassword(true);
		passwordField.setPreferredSize(new Dimension(180, passwordField
				.getPreferredSize().height));
		passwordBox.setPreferredSize(new Dimension(passwordField.getWidth()
				+ passwordBox.getPreferredSize().width,
				passwordBox.getPreferredSize().height));
		rememberBox = panel.addCheckBox("Remember me", 0, 0);
		rememberBox.setWidth(50);
		rememberBox
				.setTooltip(
						"Do not check this if you are on a shared computer.",
						rememberBox, ActionType.MOUSE_OVER);
		loginButton = panel.addButton("Login", 0, 0);
		loginButton.setWidth(38);
		loginButton.setDefault(true);
		loginButton.setEnabled(false);
		playOfflineButton = new Button("Play OffLine");
		playOfflineButton.setEnabled(false);
		playOfflineButton.setWidth(24);
		playOfflineButton
				.setTooltip(
						"This mode allows you to play againsts bots or on a local area network (LAN).",
						playOfflineButton, ActionType.MOUSE_OVER);
		noAccountLabel = panel.addLabel("Don't have an Altitude account?", 0, 0);
		createAccountButton = panel.addButton("Create a new account", 0, 0);
		createAccountButton.setWidth(46);
		forgotLabel = panel.addLabel("Forgot your login info?", 0, 0);
		retrieveButton = panel.addButton("Retrieve a lost account", 0, 0);
		retrieveButton.setWidth(19);
		createAccountButton.setPreferredSize(retrieveButton.getPreferredSize());
		optionsButton = panel.addButton("Options", 0, 0);
		optionsButton.setWidth(24);
		optionsButton.setPreferredSize(retrieveButton.getPreferredSize());
		exitButton = panel.addButton("Exit", 0, 0);
		exitButton.setWidth(45);
		exitButton.setPreferredSize(retrieveButton.getPreferredSize());
		window.setSize(532, 383);
		panel.setPreferredSize(window.getContentSize());
		int gap = UiStyle.spacing();

		// Centers label, gap and box as one group. For example, panel width 500, label 40, gap 5
		// and box 200 give 250 - 245/2 = 127.5, which is truncated to 127.
		int emailX = (int) (panel.getSize().width / 2 - (emailLabel
				.getPreferredSize().getWidth()
				+ gap + emailBox.getSize().getWidth()) / 2D);
		emailLabel.setLocation(emailX, panel.getSize().height - gap * 4);
		emailBox.setLocation(
				emailLabel.getLocation().x + gap + emailLabel.getWidth(),
				emailLabel.getLocation().y);

		updateEmailValid();

		passwordBox.setLocation(emailBox.getLocation().x, emailBox.getLocation().y
				- gap - passwordBox.getSize().height);
		// The password label is right-aligned against its box, one gap to its left.
		passwordLabel.setLocation(passwordBox.getLocation().x - gap
				- passwordLabel.getPreferredSize().width, passwordBox
				.getLocation().y);
		rememberBox.setLocation(passwordBox.getLocation().x, passwordBox
				.getLocation().y
				- gap
				- rememberBox.getPreferredSize().height);
		loginButton.setLocation(rememberBox.getLocation().x, rememberBox
				.getLocation().y
				- gap
				- loginButton.getPreferredSize().height);
		playOfflineButton.setLocation(loginButton.getLocation().x + gap
				+ loginButton.getWidth(), loginButton.getLocation().y);
		// The dividers are empty labels filled with a dark red backdrop, 3 high and 10 wider than
		// the panel; the second divider reuses the same fill object.
		Label divider = new Label("");
		panel.add(divider);
		BackdropFill dividerFill = new BackdropFill(new Color2(0.5F, 0.0F,
				0.0F, 1.0F));
		divider.add(dividerFill, new Insets2(0, 0, 0));
		divider.setSize(panel.getSize().width + 10, 3);
		divider.setLocation(0, playOfflineButton.getLocation().y - gap);
		int noAccountX = panel.getSize().width
				/ 2
				- (noAccountLabel.getPreferredSize().width + gap + createAccountButton
						.getPreferredSize().width) / 2;
		createAccountButton
				.setLocation(noAccountX + noAccountLabel.getWidth() + gap,
						divider.getLocation().y - gap
								- createAccountButton.getPreferredSize().height);
		// Shifts the label by half the height difference so that it is vertically centered on its
		// button.
		noAccountLabel.setLocation(noAccountX, createAccountButton.getLocation().y
				- (noAccountLabel.getHeight() / 2 - createAccountButton
						.getHeight() / 2));
		retrieveButton.setLocation(createAccountButton.getLocation().x,
				createAccountButton.getLocation().y - gap - retrieveButton.getHeight());
		forgotLabel.setLocation(retrieveButton.getLocation().x - gap
				- forgotLabel.getWidth(), retrieveButton.getLocation().y
				- (forgotLabel.getHeight() / 2 - retrieveButton.getHeight() / 2));
		Label divider2 = new Label("");
		panel.add(divider2);
		divider2.add(dividerFill, new Insets2(0, 0, 0));
		divider2.setSize(panel.getSize().width + 10, 3);
		divider2.setLocation(0, retrieveButton.getLocation().y - gap
				- divider2.getHeight());
		// Options and Exit are centered as a pair in the same way as the email row.
		int optionsX = panel.getSize().width / 2
				- (optionsButton.getWidth() + gap + exitButton.getWidth()) / 2;
		optionsButton.setLocation(optionsX, divider2.getLocation().y - gap
				- optionsButton.getHeight());
		exitButton.setLocation(optionsButton.getLocation().x + gap
				+ optionsButton.getWidth(), optionsButton.getLocation().y);
		panel.setPreferredSize(panel.getPreferredSize());
		window.setPreferredSize(window.getPreferredSize());
		// Centers the window on a 1024 by 768 area.
		window.setLocation(512 - window.getWidth() / 2, 384
				- window.getHeight() / 2);
		setFormEnabled(true);
		window.refresh();
	}

	private void bindListeners() {
		loginButton.addListener(new LoginButtonListener(this));
		playOfflineButton.addListener(new PlayOfflineListener(this));
		createAccountButton.addListener(new CreateAccountListener(this));
		retrieveButton.addListener(new PurchaseButtonListener(this));
		window.addListener(new LoginWindowListener(this));
		emailField.addListener(new EmailFieldListener(this));
		passwordField.addListener(new PasswordFieldListener(this));
		optionsButton.addListener(new OptionsButtonListener(this));
		exitButton.addListener(new ExitButtonListener(this));
		rememberBox.addListener(new RememberBoxListener(this));
	}

	/**
	 * Only the two validity flags decide the button state, so callers refresh the flags first.
	 */
	void updateLoginButton() {
		if (emailValid && passwordValid)
			loginButton.setEnabled(true);
		else
			loginButton.setEnabled(false);
	}

	void updateEmailValid() {
		if (emailField.getText() != null && !emailField.getText().equals(""))
			emailValid = true;
		else
			emailValid = false;
		updateLoginButton();
	}

	void updatePasswordValid() {
		if (passwordField.getText() != null
				&& !passwordField.getText().equals(""))
			passwordValid = true;
		else
			passwordValid = false;
		updateLoginButton();
	}

	/**
	 * Because the email field is now filled, the updateFromSavedLogin inside resetForm returns
	 * early and keeps these values. With password mode turned off, saveLoginInfo would store this
	 * password through setPassword rather than as encoded bytes.
	 */
	public void onAccountCreated(String email, String password) {
		emailField.setText(email);
		passwordField.setText(password);
		passwordField.setPassword(false);
		updateEmailValid();
		updatePasswordValid();
		updateLoginButton();
		resetForm();
	}

	public void onFinished() {
		resetForm();
	}

	public void onShown() {
	}

	public void refreshState() {
		updateLoginButton();
		resetForm();
	}

	/**
	 * The null checks let this run before a session or a status bar exists.
	 */
	public void cancelLogin() {
		if (controller != null) {
			controller.cancel();
			controller.disconnect();
		}
		if (statusBar != null)
			statusBar.setActive(false);
	}

	/**
	 * statusBar is used here without a null check, so it must be set before a result arrives. A
	 * null result only hides the status.
	 */
	public void onLoginResult(LoginResult result) {
		statusBar.setActive(false);
		if (result == null)
			return;
		if (result.isSuccess()) {
			saveLoginInfo();
			setFormEnabled(false);
			game.showMainMenu();
		} else if (result.isNetworkBlocked()) {
			ConnectionProblemDialog dialog = new ConnectionProblemDialog(window,
					game.getClient(), false);
			dialog.setVisible(true);
			dialog.refresh();
			dialog.setLocation((1024 - dialog.getWidth()) / 2,
					(768 - dialog.getHeight()) / 2);
			dialog.addListener(new WindowInvisibleListener(this));
			setFormEnabled(false);
		} else
			dialogs.show(window, result.getMessage(), "Login error",
					MessageType.ERROR);
	}

	/**
	 * A fresh Credentials replaces the stored one, so when remember is unchecked any saved email
	 * and password are wiped before the settings are written.
	 */
	void saveLoginInfo() {
		Credentials credentials = new Credentials();
		if (rememberBox.isSelected()) {
			credentials.setEmail(emailField.getText());
			if (passwordField.isPassword())
				credentials.setPasswordBytes(Codec.encode(passwordField.getText()));
			else
				credentials.setPassword(passwordField.getText());
		} else {
			credentials.setEmail(null);
			credentials.setPassword(null);
		}
		controller.getSettings().setCredentials(credentials);
		controller.saveSettings();
	}

	/**
	 * Disabling hides the window and clears both fields; enabling only shows the window and leaves
	 * the text alone.
	 */
	void setFormEnabled(boolean enabled) {
		window.setVisible(enabled);
		if (!enabled) {
			emailField.setText("");
			passwordField.setText("");
		}
	}

	/**
	 * The value is logged before the null check, so a null appears in the log as null.
	 */
	public void onIpBlocked(StringValue blocked) {
		LOG.info(new StringBuilder("got ipBlocked of ").append(blocked).toString());
		if (blocked == null)
			return;
		statusBar.setActive(false);
		dialogs.show(window, blocked.getValue(), "Error", MessageType.ERROR);
	}

	/** Shows the form with the focus in the e-mail field. */
	public void start() {
		setFormEnabled(true);
		window.activate();
		emailField.requestFocus();
	}

	/**
	 * The session side has ended: a pending status is hidden and the form is shown afresh from the
	 * saved login. The session itself is not touched.
	 */
	public void close() {
		if (statusBar != null)
			statusBar.setActive(false);
		updateFromSavedLogin();
		setFormEnabled(true);
		window.refresh();
	}

	public Window getWindow() {
		return window;
	}

	/**
	 * Ends with cancelLogin, so each reset cancels any pending request and disconnects the
	 * session.
	 */
	public void resetForm() {
		updateFromSavedLogin();
		setFormEnabled(true);
		updateLoginButton();
		window.refresh();
		if (dialogs != null)
			dialogs.setShown(false);
		cancelLogin();
	}

	public void onCancel() {
		resetForm();
	}

	/**
	 * The password is cleared after the reset, so the saved password reloaded by resetForm does
	 * not survive, while the email does.
	 */
	public void onClear() {
		resetForm();
		passwordField.setText("");
		updatePasswordValid();
	}

	/**
	 * Prefixes the status with "Login - "; statusBar must already exist.
	 */
	public void setStatus(String status) {
		statusBar.setStatus(new StringBuilder("Login - ").append(status).toString());
	}
}
