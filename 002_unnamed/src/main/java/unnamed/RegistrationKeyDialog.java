package unnamed;

import java.awt.Dimension;

import org.apache.log4j.Logger;

/**
 * Dialog shown while the game is purchased, where the player
 * enters the registration key.
 */
public class RegistrationKeyDialog implements Openable, DialogOwner {
	/** Logger */
	static final Logger LOG = Logger.getLogger(RegistrationKeyDialog.class);
	
	private GameInstance game;
	
	ConnectionFactory mainPanel;
	Window dialog;
	private Panel contentPanel;
	
	private Label infoLabel;
	private Label instructionLabel;
	KeyField keyField;
	Button registerButton;
	private Button cancelButton;

	/** Progress dialog */
	protected TaskDialog progressListener;

	/** Shows messages to the player */
	private ErrorDialog messageBox = new ErrorDialog();

	/**
	 * Overlay window behind the dialog
	 */
	private Window outerWindow;
	private Panel outerPanel;

	
	/**
	 * Constructor
	 * @param  game         The running game.
	 * @param  mainWindow   The main menu window.
	 */
	public RegistrationKeyDialog(GameInstance game, Window mainWindow) {
		this.game = game;
		mainPanel = game.getSession();
		
		// Layout must be built before listeners are added, since the buttons are created there.
		buildLayout(mainWindow);
        addListeners();
        
        // Width is the key field width plus 80; the height of 600 is only a start, fitToContent
        // then sets the preferred height.
        setSize(keyField.getPanel().getWidth() + 80, 600);
        fitToContent();
	}
	

	/**
	 * Open the purchase page on PayPal.
	 */
	protected void openPayPal() {
		String purchaseUrl = "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID";
		if (! "".equals(purchaseUrl)) {
			GameInstance.openUrl(purchaseUrl);
		}
	}

	/**
	 * Adds listeners for buttons on this panel.
	 */
	private void addListeners() {
		// Register starts key validation; cancel is routed to ButtonClickHandler2.
		registerButton.addListener(new KeyValidationListener(this));
		cancelButton.addListener(new ButtonClickHandler2(this));
	}
	
	
	/**
	 * Creates all the widgets for the menu and puts them together.
	 */
	private void buildLayout(Window mainWindow) {
		// Build a window which will act as a wrapper around the
		// registration form.
		outerWindow = new Window(mainWindow);
		outerWindow.setResizable(false);
		outerWindow.setDecorated(false);
		outerWindow.setAlwaysOnTop(true);

		// Give the outer panel its background
		outerPanel = new Panel();
		outerWindow.add(outerPanel);
		// The fog skin fills the overlay window, covering the main window behind the dialog.
		outerPanel.add(new BackdropFill(GameContext.getFog()), new Insets2(0, 0, 0));
		outerPanel.setSize(outerWindow.getContentSize());

		// Build the content of the window
		dialog = new Window(mainWindow, "Purchase in progress");
		dialog.setModal(true);

		// The dialog goes two above the main window and the overlay one above, so the overlay lies
		// between them: main 5, overlay 6, dialog 7.
		if (mainWindow != null) {
			dialog.setZ(mainWindow.getZ() + 2);
			outerWindow.setZ(dialog.getZ() - 1);
		} else {
			// Without a main window, setZ puts the overlay one below the given depth.
			setZ(21474816);
		}

		contentPanel = new Panel();
		contentPanel.add(GameContext.getStatusBar(), GameContext.getCamera());
		contentPanel.add(new BackdropFill(GameContext.getTint()), new Insets2(2, 2, 6));

		dialog.add(contentPanel);

		infoLabel = new Label("The purchase process has begun on Example Studio's secure PayPal website.", GameContext.getLevelData(), GameContext.getTextColor());

		instructionLabel = new Label(
				"After completing your purchase, copy the Altitude Registration Key from your email receipt and paste it below.",
				GameContext.getLevelData(), GameContext.getTextColor()
		);

		keyField = new KeyField(new RegisterFieldListener(this));

		registerButton = new Button("Register");
		registerButton.setHeight(19);
		registerButton.setDefault(true);
		// Register starts disabled; RegisterFieldListener enables it once the key is complete.
		registerButton.setEnabled(false);
		
		cancelButton = new Button("Cancel");
		cancelButton.setHeight(30);
		// Cancel stays usable even while the rest of the form is disabled.
		cancelButton.setAlwaysEnabled(true);

		contentPanel.add(cancelButton);
		contentPanel.add(registerButton);
		contentPanel.add(keyField.getPanel());
		contentPanel.add(instructionLabel);
		contentPanel.add(infoLabel);
	}

	
	/**
	 * @param  width   The width of the menu frame.
	 * @param  height  The height of the menu frame.
	 */
	public void setSize(int width, int height) {
		dialog.setSize(width, height);
		contentPanel.setSize(dialog.getContentSize());

		final int contentWidth = contentPanel.getInnerSize().width;
		// Width is set first with height 1 so the preferred size is measured at the content width.
		infoLabel.setSize(contentWidth, 1);
		infoLabel.setSize(infoLabel.getPreferredSize());
		
		instructionLabel.setSize(contentWidth, 1);
		instructionLabel.setSize(instructionLabel.getPreferredSize());
		
		layoutControls();
	}

	
	/**
	 * Lays out the buttons, input fields, and labels.
	 */
	private void layoutControls() {
		final int contentWidth = contentPanel.getInnerSize().width;

		// Position buttons at the top of the frame
		int x, y = 0;
		// Centers both buttons plus one gap; content 300, buttons 80 and 60, gap 10 gives x = (300
		// - 150) / 2 = 75.
		x = (contentWidth - (registerButton.getWidth() + GameContext.getLevelIndex() + cancelButton.getWidth())) / 2;

		registerButton.setLocation(x, y);
		x += registerButton.getWidth() + GameContext.getLevelIndex();

		cancelButton.setLocation(x, y);

		// Position key field just below the buttons
		x = (contentWidth - keyField.getPanel().getWidth()) / 2;
		// Advances by the cancel height (30), the taller of the two buttons, so the key field
		// clears both.
		y += cancelButton.getHeight() + GameContext.getLevelIndex();

		keyField.getPanel().setLocation(x, y);
		// The labels start at the left edge rather than being centered.
		x = 0;
		y += keyField.getPanel().getHeight() + GameContext.getLevelIndex();

		instructionLabel.setLocation(x, y);
		y += instructionLabel.getHeight() + GameContext.getLevelIndex();

		infoLabel.setLocation(0, y);
	}

	
	/**
	 * Sets the dialog to its preferred height and fits
	 * the content panel into it.
	 */
	public void fitToContent() {
		// Keeps the current width and takes only the preferred height.
		dialog.setSize(dialog.getSize().width, dialog.getPreferredSize().height);

		contentPanel.setSize(contentPanel.getSize().width, dialog.getContentSize().height);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCancel() {
		// Cancel never aborts anything; it only explains why, and the dialog stays open.
		progressListener.setActive(false);
		messageBox.show(dialog, "The information has already been sent to the server. It is therefore impossible to cancel.",
				"Cannot cancel", MessageType.ERROR);
	}

	/**
	 * Handles the server's response.
	 * @param result  The server's response.
	 */
	public void onRegistrationResult(ServerMessage result) {
		progressListener.setActive(false);

		if (result.isSuccess()) {
			// On success the screen state is validated, then the dialog closes while the success
			// message stays visible.
			game.getScreenManager().getSession().reload();
			messageBox.show(dialog, "Thanks for entering your Altitude Registration Key.", "Registration successful", MessageType.INFORMATION);

			setOpenWithMessages(false, true);
		} else {
			messageBox.show(dialog, result.getMessage(), "Error registering game key", MessageType.ERROR);
		}
	}
	
	
	public void onRegistrationError(StringValue error) {
		progressListener.setActive(false);
		messageBox.show(dialog, error.getValue(), "Error registering game key", MessageType.ERROR);
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Dimension getSize() {
		return dialog.getSize();
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean requestFocus() {
		return dialog.requestFocus();
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLocation(int x, int y) {
		dialog.setLocation(x, y);
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOpen(boolean open) {
		setOpenWithMessages(open, false);
	}
	
	
	/**
	 * @param open            Flag indicating whether the dialog is shown.
	 * @param keepMessageBox  Flag indicating whether an open message box stays visible.
	 */
	public void setOpenWithMessages(boolean open, boolean keepMessageBox) {
		// No-op when already in the requested state, so a repeated open does not launch the
		// purchase page again.
		if (dialog.isVisible() == open) {
			return;
		}
		
		// The progress dialog is not assigned in this class, hence the null check.
		if (progressListener != null) {
			progressListener.setActive(false);
		}
		
		outerWindow.setVisible(open);
		dialog.setVisible(open);
		
		if (! keepMessageBox) {
			messageBox.setShown(false);
		}
		
		if (open) {
			// Every change from closed to open opens the purchase page again.
			openPayPal();
		}
	}

	
	/**
	 * Places the dialog at the given depth, with the overlay window just below it.
	 * @param z  The depth of the dialog.
	 */
	public void setZ(int z) {
		dialog.setZ(z);
		// Keeps the overlay exactly one step below the dialog.
		outerWindow.setZ(dialog.getZ() - 1);
	}
	
}
