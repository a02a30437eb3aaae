/*
 * Builds and runs a windowed account form in one of three modes: create an account, update the
 * logged-in account, or set a new password using a code sent by email. The constructor stores the
 * mode and session, builds only the rows that mode needs, fills them in, and attaches input
 * listeners. Each validate method checks one field, writes that field's tooltip and a validity
 * flag, then calls updateSubmitState, which combines all the flags into the submit button's state
 * and hint. Server replies come in through the response callbacks, which stop the busy indicator
 * and mark rejected fields; on success they hide the window and notify the listener.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lwjgl.input.Keyboard;

public class AccountForm implements AccountView, ServerMessageListener, AccountResponseListener, FormComponent
{
  	Window window;

  	private Panel panel;

  	private Label accountIdLabel;
  	private Panel accountIdPanel;
  	TextField accountIdText;

  	private Label confirmLabel;
  	Panel confirmPanel;
  	private TextField confirmText;
    /**
     * True when the new-password and confirm texts are equal; two empty fields count as matching.
     */
    boolean passwordsMatch;

    private Label emailLabel;
  	Panel emailPanel;
  	TextField emailText;
  	/**
  	 * Stays false in reset mode: no email row exists there, and validateEmail returns before it
  	 * sets this flag.
  	 */
  	boolean emailValid;

  	private Label passwordLabel;
  	Panel passwordPanel;
  	TextField passwordText;
  	boolean passwordValid;

  	private Label nicknameLabel;
  	Panel nicknamePanel;
  	TextField nicknameText;
  	/**
  	 * Like emailValid, stays false in reset mode because validateNickname returns early without a
  	 * nickname row.
  	 */
  	boolean nicknameValid;

  	private Label currentPasswordLabel;
  	Panel currentPasswordPanel;
  	TextField currentPasswordText;
  	/**
  	 * Only meaningful in update mode, the one mode that builds the current-password row.
  	 */
  	boolean currentPasswordValid;

  	private Label emailCodeLabel;
  	Panel emailCodePanel;
  	TextField emailCodeText;
  	/**
  	 * Only meaningful in reset mode, the one mode that builds the email-code row.
  	 */
  	boolean emailCodeValid;

  	CheckBox chatDisabledBox;
  	CheckBox swearFilterBox;
  	CheckBox verifyContentBox;
  	CheckBox newsBox;
  	CheckBox childSafeBox;

  	private Label chatDisabledLabel;
  	private Label swearFilterLabel;
  	private Label verifyContentLabel;
  	private Label newsLabel;
  	private Label childSafeLabel;

  	private Label termsLabel;

  	Button submitButton;
  	private Button cancelButton;
  	private Label resetMessage;

  	/**
  	 * The three lists are parallel: each row appends exactly one entry to each, with null in
  	 * leftColumn for check-box rows. positionRows reads leftLabels and rightColumn by the same
  	 * index, so a row added to one list but not the others shifts every later row.
  	 */
  	private List leftLabels;
  	private List leftColumn;
    private List rightColumn;

    private Label topSeparator;
  	private Label bottomSeparator;

  	ConnectionFactory session;
  	TaskDialog busyIndicator;
  	AccountFormListener listener;
    /**
     * Non-null only in update mode with a logged-in session; the is...Changed methods compare
     * widget states against it.
     */
    Account currentAccount;
    /**
     * Only set in reset mode, where it is embedded in the reset message.
     */
    String resetEmail;
  	AccountMode mode;

  	public AccountForm(AccountFormListener listener, Window parent, ConnectionFactory session, String nameOrEmail, AccountMode mode)
  	{
  		this.mode = mode;
  		this.listener = listener;
  		setSession(session);

  		if (mode==AccountMode.RESET_PASSWORD)
  		{
  			resetEmail = nameOrEmail;
  		}

  		this.buildUi(parent);
  		// setSession above runs before any widget exists, so its updateFieldValues call finds
  		// every field null and does nothing; this call is the one that fills the fields.
  		this.updateFieldValues();
  		this.attachListeners();
  	}

  	/**
  	 * Rows depend on the mode. Create has email, nickname, both passwords, the child-safe and
  	 * newsletter boxes, and the terms line. Update has email, nickname, both passwords, the chat,
  	 * swear, content and newsletter boxes, the account ID and a hidden current-password row. Reset
  	 * has the email code and both passwords.
  	 */
  	private void buildUi(Window parent)
  	{
  		String title = "";

  		if (mode==AccountMode.CREATE)
  		{
  			title = "Create a new account - Altitude";
  		}
  		else if (mode==AccountMode.UPDATE)
  		{
  			title = "Update Account Info - Altitude";
  		}
  		else if (mode==AccountMode.RESET_PASSWORD)
  		{
  			title = "Change password - Altitude";
  		}

  		this.window = new Window(parent, title);
  		// Update opens non-modal; create and reset are modal.
  		this.window.setModal(mode!=AccountMode.UPDATE);

  		this.panel = this.window.createPanel(0, 0);

  		this.panel.add(new ButtonBorder(UiStyle.spacing(), new Color2(0.0F, 0.0F, 0.0F, 0.0F)), new Insets2(1, 1, 3));
  		this.panel.setColors(UiStyle.panelBackground(), UiStyle.panelForeground());

  		//Labels on left.
  		this.leftLabels = new ArrayList();

  		//Text inputs and hints in a single column.
  		this.leftColumn = new ArrayList();

  		//Text input holders and check boxes.
  		this.rightColumn = new ArrayList();

  		String passwordLabelText = null;
  		String confirmLabelText = null;
  		String submitText = null;

  		if (mode==AccountMode.CREATE)
  		{
  			passwordLabelText = "Password";
  			confirmLabelText = "Confirm password";
  			submitText = "I Agree - Create My Account";
  		}
  		else if (mode==AccountMode.RESET_PASSWORD || mode==AccountMode.UPDATE)
  		{
  			passwordLabelText = "New Password";
  			confirmLabelText = "Confirm New Password";

  			if (mode==AccountMode.RESET_PASSWORD)
  			{
  				submitText = "Change Password";
  			}
  			else
  			{
  				submitText = "Update Account";
  			}
  		}

  		if (mode==AccountMode.UPDATE || mode==AccountMode.CREATE)
  		{
  			this.emailLabel = this.panel.addLabel("Email", 0, 0);
  			this.leftLabels.add(this.emailLabel);
  			this.emailText = new TextField("", UiStyle.font());
  			this.emailPanel = new TextInputHolder(this.emailText);
  			this.panel.add(this.emailPanel);
  			this.rightColumn.add(this.emailPanel);
  			this.emailPanel.setColors(UiStyle.fieldBackground(), UiStyle.fieldForeground());
  			this.leftColumn.add(this.emailText);
  			// Validating during construction only sets flags and tooltips, because
  			// updateSubmitState returns early until submitButton is created near the end of this
  			// method.
  			this.validateEmail();

  			this.nicknameLabel = this.panel.addLabel("Nickname", 0, 0);
  			this.leftLabels.add(this.nicknameLabel);
  			this.nicknameText = new TextField("", UiStyle.font());
  			this.nicknamePanel = new TextInputHolder(this.nicknameText);
  			this.panel.add(this.nicknamePanel);
  			this.rightColumn.add(this.nicknamePanel);
  			this.nicknamePanel.setColors(UiStyle.fieldBackground(), UiStyle.fieldForeground());
  			this.leftColumn.add(this.nicknameText);
  			this.validateNickname();
  		}

  		if (mode==AccountMode.RESET_PASSWORD)
  		{
  			// The message is not added to the panel here; positionRows adds and places it in reset
  			// mode.
  			this.resetMessage = new Label("We have sent an email to " + this.resetEmail + " which contains a code that you must type in below in order to change your password.", UiStyle.font(), UiStyle.textColor());

  			this.emailCodeLabel = this.panel.addLabel("Email Code", 0, 0);
  			this.leftLabels.add(this.emailCodeLabel);
  			this.emailCodeText = new TextField("", UiStyle.font());
  			this.emailCodePanel = new TextInputHolder(this.emailCodeText);
  			this.panel.add(this.emailCodePanel);
  			this.rightColumn.add(this.emailCodePanel);
  			this.emailCodePanel.setColors(UiStyle.fieldBackground(), UiStyle.fieldForeground());
  			this.leftColumn.add(this.emailCodeText);
  			this.validateEmailCode();
  		}

  		this.passwordLabel = this.panel.addLabel(passwordLabelText, 0, 0);
  		this.leftLabels.add(this.passwordLabel);
  		this.passwordText = new TextField("", UiStyle.font());
  		this.passwordPanel = new TextInputHolder(this.passwordText);
  		this.panel.add(this.passwordPanel);
  		this.rightColumn.add(this.passwordPanel);
  		this.passwordPanel.setColors(UiStyle.fieldBackground(), UiStyle.fieldForeground());
  		this.leftColumn.add(this.passwordText);
  		this.passwordText.setPassword(true);
  		this.validateNewPassword();

  		this.confirmLabel = this.panel.addLabel(confirmLabelText, 0, 0);
  		this.leftLabels.add(this.confirmLabel);
  		this.confirmText = new TextField("", UiStyle.font());
  		this.confirmPanel = new TextInputHolder(this.confirmText);
  		this.panel.add(this.confirmPanel);
  		this.rightColumn.add(this.confirmPanel);
  		this.confirmPanel.setColors(UiStyle.fieldBackground(), UiStyle.fieldForeground());
  		this.leftColumn.add(this.confirmText);
  		this.confirmText.setPassword(true);
  		this.validatePasswords();

  		// The child-safety block runs for both create and update; addChildSafetyOptions reads the
  		// mode itself to choose which rows to add.
  		if (mode==AccountMode.CREATE)
  		{
  			this.addChildSafetyOptions();
  		}

  		if (mode==AccountMode.UPDATE)
  		{
  			this.addChildSafetyOptions();

  			// The account ID row is read-only; its text comes from currentAccount in
  			// updateFieldValues.
  			this.accountIdLabel = this.panel.addLabel("Account ID", 0, 0);
  			this.leftLabels.add(this.accountIdLabel);
  			this.accountIdText = new AccountIdField(this, "", UiStyle.font());
  			this.accountIdPanel = new TextInputHolder(this.accountIdText);
  			this.panel.add(this.accountIdPanel);
  			this.rightColumn.add(this.accountIdPanel);
  			this.accountIdPanel.setColors(UiStyle.fieldBackground(), UiStyle.fieldForeground());
  			this.leftColumn.add(this.accountIdText);
  			this.accountIdText.setEditable(false);
  			this.accountIdText.addListener(new AccountIdListener(this));
  			this.updateAccountIdHint();

  			this.currentPasswordLabel = this.panel.addLabel("Current Password", 0, 0);
  			this.leftLabels.add(this.currentPasswordLabel);
  			this.currentPasswordText = new TextField("", UiStyle.font());
  			this.currentPasswordPanel = new TextInputHolder(this.currentPasswordText);
  			this.panel.add(this.currentPasswordPanel);
  			this.rightColumn.add(this.currentPasswordPanel);
  			this.currentPasswordPanel.setColors(UiStyle.fieldBackground(), UiStyle.fieldForeground());
  			this.leftColumn.add(this.currentPasswordText);
  			this.currentPasswordText.setPassword(true);
  			this.validateCurrentPassword();

  			// The current-password row starts hidden, and updateSubmitState shows it once a
  			// pending change needs the old password. Its row space is still reserved, because
  			// positionRows does not check visibility.
  			this.currentPasswordLabel.setVisible(false);
  			this.currentPasswordText.setVisible(false);
  			this.currentPasswordPanel.setVisible(false);
  		}

  		if (mode==AccountMode.CREATE)
  		{
  			this.termsLabel = new Label();
  			this.termsLabel.setAlignment(Alignment.CENTER);
  			this.termsLabel.setText("By creating an account you agree to the &http://game.example/terms.html&Terms of Service&", false);
  			this.termsLabel.addListener(new ItemDropListener(this));
  			this.panel.add(this.termsLabel);
  		}

  		// Submit starts disabled; refreshAll below computes its real state once every field
  		// exists.
  		this.submitButton = this.panel.addButton(submitText, 0, 0);
  		this.submitButton.setShortcutKey(Keyboard.KEY_C);
  		this.submitButton.setEnabled(false);
  		this.submitButton.setDefault(true);

  		this.cancelButton = this.panel.addButton("Cancel", 0, 0);
  		this.cancelButton.setShortcutKey(Keyboard.KEY_A);
  		this.cancelButton.setCancel(true);

  		// layout needs every row and both buttons to exist, and refreshAll must come after the
  		// buttons because updateSubmitState needs submitButton.
  		this.layout();

  		this.refreshAll();
  		// Places the window's centre at (512, 384), using the size that layout just set.
  		this.window.setLocation(512 - (this.window.getWidth()/2), 384 - (this.window.getHeight()/2));
  	}

  	/**
  	 * The chat, swear and content boxes are created in every call, so attachListeners and
  	 * updateFieldValues can reach them without null checks. They are added to the panel and row
  	 * lists only in update mode. The child-safe row is added only in create mode, and the
  	 * newsletter row in both.
  	 */
  	private void addChildSafetyOptions()
  	{
  		if (this.mode==AccountMode.CREATE)
  		{
  			this.childSafeLabel = new Label("Child Safe");
  			String text = "Child safe mode disables chat capabilities and filters all potentially offensive user made content.\n\nYou can change these options later under Options->Account.\n\nThe account password is required to change child safety settings.";
  			this.childSafeLabel.setTooltip(text, this.childSafeLabel, ActionType.MOUSE_OVER);
  			this.panel.add(this.childSafeLabel);

  			this.childSafeBox = new CheckBox("");
  			this.childSafeBox.setTooltip(text, this.childSafeBox, ActionType.MOUSE_OVER);
  			this.panel.add(this.childSafeBox);

  			this.leftLabels.add(this.childSafeLabel);
  			this.rightColumn.add(this.childSafeBox);
  			// Check-box rows put null in leftColumn so the three lists keep the same length;
  			// sizeColumns skips the nulls.
  			this.leftColumn.add(null);
  		}

  		this.chatDisabledLabel = new Label("Chat disabled");
  		this.chatDisabledLabel.setTooltip("You will not see any in game chat messages.", this.chatDisabledLabel, ActionType.MOUSE_OVER);
  		this.chatDisabledBox = new CheckBox("");
  		this.chatDisabledBox.setTooltip("You will not see any in game chat messages.", this.chatDisabledBox, ActionType.MOUSE_OVER);

  		if (this.mode==AccountMode.UPDATE)
  		{
  			this.panel.add(this.chatDisabledLabel);
  			this.panel.add(this.chatDisabledBox);

  			this.leftLabels.add(this.chatDisabledLabel);
  			this.leftColumn.add(null);
  			this.rightColumn.add(this.chatDisabledBox);
  		}

  		this.swearFilterLabel = new Label("Filter swear words");
  		this.swearFilterLabel.setTooltip("All user generated text will be filtered for swear words. The game itself contains no swear words.", this.swearFilterLabel, ActionType.MOUSE_OVER);
  		this.swearFilterBox = new CheckBox("");
  		this.swearFilterBox.setTooltip("All user generated text will be filtered for swear words. The game itself contains no swear words.", this.swearFilterBox, ActionType.MOUSE_OVER);

  		if (this.mode==AccountMode.UPDATE)
  		{
  			this.panel.add(this.swearFilterLabel);
  			this.panel.add(this.swearFilterBox);

  			this.leftLabels.add(this.swearFilterLabel);
  			this.leftColumn.add(null);
  			this.rightColumn.add(this.swearFilterBox);
  		}

  		this.verifyContentLabel = new Label("Verify user made content");
  		this.verifyContentLabel.setTooltip("Only allow maps and other user made content that is verified child safe.", this.verifyContentLabel, ActionType.MOUSE_OVER);
  		this.verifyContentBox = new CheckBox("");
  		this.verifyContentBox.setTooltip("Only allow maps and other user made content that is verified child safe.", this.verifyContentBox, ActionType.MOUSE_OVER);

  		if (this.mode==AccountMode.UPDATE)
  		{
  			this.panel.add(this.verifyContentLabel);
  			this.panel.add(this.verifyContentBox);

  			this.leftLabels.add(this.verifyContentLabel);
  			this.leftColumn.add(null);
  			this.rightColumn.add(this.verifyContentBox);
  		}

  		this.newsLabel = new Label("Skyward News");
  		this.newsLabel.setTooltip("Receive the Skyward Newsletter and be notified when we release a new game.\n\nWe will never sell your email address.  This newsletter is only for important announcements from Skyward Studios.", this.newsLabel, ActionType.MOUSE_OVER);
  		this.panel.add(this.newsLabel);
  		this.newsBox = new CheckBox("");
  		// Newsletter defaults to selected; in update mode updateFieldValues overrides this from
  		// the account.
  		this.newsBox.setSelected(true);
  		this.newsBox.setTooltip("Receive the Skyward Newsletter and be notified when we release a new game.\n\nWe will never sell your email address.  This newsletter is only for important announcements from Skyward Studios.", this.newsBox, ActionType.MOUSE_OVER);
  		this.panel.add(this.newsBox);

  		this.leftLabels.add(this.newsLabel);
  		this.leftColumn.add(null);
  		this.rightColumn.add(this.newsBox);

  		// The separators are sized and placed in positionRows, around the check-box rows.
  		this.topSeparator = new Label("");
  		// One fill object is shared by both separators.
  		BackdropFill gray = new BackdropFill(new Color2(0.5F, 0.0F, 0.0F, 1.0F));
  		this.topSeparator.add(gray, new Insets2(0, 0, 0));
  		this.panel.add(this.topSeparator);
  		this.bottomSeparator = new Label("");
  		this.bottomSeparator.add(gray, new Insets2(0, 0, 0));
  		this.panel.add(this.bottomSeparator);
  	}

  	public void layout()
    {
        // Sizing must come first, because positionRows reads the widths and heights that
        // sizeColumns assigns.
        this.sizeColumns(this.leftColumn, this.rightColumn);
        this.positionRows(this.leftLabels, this.rightColumn);
    }

  	private void refreshAll()
  	{
  		// Every check ends in updateSubmitState, so the button state reflects all flags after the
  		// last call. Checks for rows the mode lacks return at once.
  		this.updateAccountIdHint();
  		this.validateCurrentPassword();
  		this.validateEmailCode();
  		this.validateNickname();
  		this.validatePasswords();
  		this.validateNewPassword();
  		this.validateEmail();
  	}

  	private void updateFieldValues()
  	{
  		// Update mode loads email, nickname, ID and the four boxes from currentAccount. Other
  		// modes blank the text and use the defaults: newsletter on, other boxes off. The null
  		// checks let this run before buildUi and in modes that lack some rows.
  		boolean inUpdate = this.mode==AccountMode.UPDATE;

  		if (this.accountIdText!=null)
  		{
  			this.accountIdText.setText(inUpdate?this.currentAccount.getId().toString():"");
  		}

  		if (this.emailText!=null)
  		{
  			this.emailText.setText(inUpdate?this.currentAccount.getEmail():"");
  		}

  		if (this.passwordText!=null)
  		{
  			// Password, confirm, current-password and code fields are cleared in every mode.
  			this.passwordText.setText("");
  		}

  		if (this.confirmText!=null)
  		{
  			this.confirmText.setText("");
  		}

  		if (this.nicknameText!=null)
  		{
  			this.nicknameText.setText(inUpdate?this.currentAccount.getNickname():"");
  		}

  		if (this.currentPasswordText!=null)
  		{
  			this.currentPasswordText.setText("");
  		}

  		if (this.emailCodeText!=null)
  		{
  			this.emailCodeText.setText("");
  		}

  		if (this.newsBox!=null)
  		{
  			this.newsBox.setSelected(inUpdate?this.currentAccount.isNewsletterEnabled():true);
  		}

  		if (this.swearFilterBox!=null)
  		{
  			this.swearFilterBox.setSelected(inUpdate?this.currentAccount.isSwearFilterEnabled():false);
  		}

  		if (this.verifyContentBox!=null)
  		{
  			this.verifyContentBox.setSelected(inUpdate?this.currentAccount.isVerifiedContentOnly():false);
  		}

  		if (this.chatDisabledBox!=null)
  		{
  			this.chatDisabledBox.setSelected(inUpdate?this.currentAccount.isChatDisabled():false);
  		}
  	}

  	/**
     Gives all text inputs the width of the widest one and sizes the extras to their preferred size.
     */
    private void sizeColumns(List inputs, List extras)
    {
        // Floor width for the text column. Example: preferred widths 150 and 210 give every field
        // 210; widths 120 and 150 give every field 180.
        int minimum = 180;
        TextField input;

        //Find max width of text fields.
        for (int index=0; index<inputs.size(); index++)
        {
            input = (TextField)inputs.get(index);

            if (input!=null)
            {
            	// The second loop pins each preferred size to the shared width; clearing it here
            	// lets a later layout pass measure each field afresh instead of keeping the old
            	// column width.
            	input.setPreferredSize(null);

                if (input.getPreferredSize().width>minimum)
                {
                    minimum = input.getPreferredSize().width;
                }
            }
        }

        //Set width of all text fields to max.
        for (Iterator i=inputs.iterator(); i.hasNext();)
        {
            input = (TextField)i.next();

            if (input==null)
            {
                continue;
            }

            input.setSize(minimum, input.getPreferredSize().height);
            // Pinned so later preferred-size reads return the shared width.
            input.setPreferredSize(input.getSize());
        }

        //Size the extras to their preferred size.
        for (Iterator i=extras.iterator(); i.hasNext();)
        {
            Widget extra = (Widget)i.next();

            if (extra==null)
            {
                continue;
            }

            extra.setSize(extra.getPreferredSize());
        }
    }

    //Assumes that the text inputs already consume minimum space.
    private void positionRows(List leftLabels, List extras)
    {
        // Places the buttons at y 0 and the terms line after them, then walks the rows from last
        // to first, each at a larger y. The first row added therefore gets the largest y. Each row
        // advances y by the taller of its label and field, plus spacing.
        int yLast = 0;
        int yActual = 0;
        int leftWidth = 0;
        int rightWidth = 0;
        int rightMaxHeight = 0;
        Widget label;

        //Find widest left and right columns.
        for (Iterator i=leftLabels.iterator(); i.hasNext();)
        {
            label = (Widget)i.next();
            if (label==null)
            {
                continue;
            }

            if (label.getWidth()>leftWidth)
            {
                leftWidth = label.getWidth();
            }
        }

        for (Iterator i=extras.iterator(); i.hasNext();)
        {
            Widget extra = (Widget)i.next();

            if (extra==null)
            {
                continue;
            }

            if (extra.getWidth()>rightWidth)
            {
                rightWidth = extra.getWidth();
            }

            if (extra.getHeight()>rightMaxHeight)
            {
                rightMaxHeight = extra.getHeight();
            }
        }

        // yLast is 0 here, so the buttons form the first band.
        int buttonY = yLast;
        // Full form width: spacing, label column, spacing, field column, spacing. With spacing 4,
        // labels 100 and fields 180 this is 292.
        int midX = UiStyle.spacing() + leftWidth + UiStyle.spacing() + rightWidth + UiStyle.spacing();

        if (this.topSeparator!=null)
        {
            this.topSeparator.setSize(midX + UiStyle.spacing(), 3);
            this.bottomSeparator.setSize(this.topSeparator.getSize());
        }

        int middle = midX/2;
        int totalButtonWidth = this.cancelButton.getPreferredSize().width + UiStyle.spacing() + this.submitButton.getPreferredSize().width;

        // Centres the button pair on midX/2. With midX 292, Cancel 60 wide, submit 120 wide and
        // spacing 4, the pair is 184 wide and submit starts at x 146 - 92 = 54.
        int firstButtonX = middle - totalButtonWidth/2;

        this.submitButton.setLocation(firstButtonX, buttonY);
        this.cancelButton.setLocation(this.submitButton.getLocation().x + UiStyle.spacing() + this.submitButton.getWidth(), buttonY);
        yActual = buttonY + this.submitButton.getHeight() + UiStyle.spacing();

        if (this.termsLabel!=null)
        {
            // Given the form width and height 1 before the preferred size is read, so that size is
            // computed against that width.
            this.termsLabel.setSize(midX, 1);
            this.termsLabel.setSize(this.termsLabel.getPreferredSize());
            this.termsLabel.setLocation(0, yActual);
            yActual = yActual + this.termsLabel.getHeight() + UiStyle.spacing();
        }

        // Index i picks the label and the field of the same row, which is why the lists must stay
        // parallel.
        for (int i=leftLabels.size()-1; i>-1; i--)
        {
            label = (Widget)leftLabels.get(i);
            Widget formItem = (Widget)extras.get(i);

            if (label==null)
            {
                // A null label still takes up a row as tall as the tallest field.
                yActual = yActual + rightMaxHeight + UiStyle.spacing();
                continue;
            }

            // In this walk the top separator comes just before the newsletter row, and the bottom
            // one after the chat-disabled row (update) or the child-safe row (create), so the two
            // enclose the check-box rows.
            if (label==this.newsLabel)
            {
            	this.topSeparator.setLocation(0, yActual);
            	yActual = yActual + this.topSeparator.getHeight() + UiStyle.spacing();
            }

            // Labels are right-aligned in the label column: a 60-wide label in a 100-wide column
            // starts at spacing + 40.
            label.setLocation(UiStyle.spacing() + (leftWidth - label.getWidth()), yActual);

            if (formItem!=null)
            {
                // After right alignment every label ends at the same x, so every field starts at
                // the same x.
                formItem.setLocation(label.getLocation().x + label.getWidth() + UiStyle.spacing(), yActual);

                if (formItem.getHeight()>label.getHeight())
                {
                    yActual = yActual + formItem.getHeight() + UiStyle.spacing();
                }
                else
                {
                    yActual = yActual + label.getHeight() + UiStyle.spacing();
                }
            }
            else
            {
                yActual = yActual + label.getHeight() + UiStyle.spacing();
            }

            if (label==this.chatDisabledLabel || label==this.childSafeLabel)
            {
            	this.bottomSeparator.setLocation(0, yActual);
            	yActual = yActual + this.bottomSeparator.getHeight() + UiStyle.spacing();
            }
        }

        if (this.mode==AccountMode.RESET_PASSWORD)
        {
            // Spans the panel's preferred width and goes past every row, since it is placed last.
            this.resetMessage.setSize(this.panel.getPreferredSize().width, 1);
            this.resetMessage.setSize(this.resetMessage.getPreferredSize());
            this.panel.add(this.resetMessage);
            this.resetMessage.setLocation(0, yActual);
            yActual = yActual + this.resetMessage.getHeight();
        }

        this.window.setSize(this.window.getPreferredSize().width + 16, this.window.getPreferredSize().height);
        // The panel fills the window's content area after the window is resized.
        this.panel.setSize(this.window.getContentSize());
    }

    private void attachListeners()
    {
        // Only widgets the current mode created are wired up; childSafeBox exists only in create
        // mode, hence its null check.
        this.cancelButton.addListener(new CancelClickListener(this));
        this.submitButton.addListener(new SubmitClickListener(this));

        if (this.mode==AccountMode.CREATE || this.mode==AccountMode.UPDATE)
        {
            this.emailText.addListener(new EmailChangeListener(this));

            if (this.childSafeBox!=null)
            {
            	this.childSafeBox.addListener(new ChildSafeListener(this));
            }

            this.chatDisabledBox.addListener(new ChatDisabledListener(this));
            this.swearFilterBox.addListener(new SwearFilterListener(this));
            this.verifyContentBox.addListener(new VerifyContentListener(this));
            this.newsBox.addListener(new NewsListener(this));
        	this.nicknameText.addListener(new NicknameChangeListener(this));
        }

        if (this.mode==AccountMode.UPDATE)
  		{
  			this.currentPasswordText.addListener(new RefreshOnInputListener(this));
  		}

        if (this.mode==AccountMode.RESET_PASSWORD)
        {
        	this.emailCodeText.addListener(new EmailCodeListener(this));
        }

        this.passwordText.addListener(new PasswordChangeListener(this));
        this.confirmText.addListener(new ConfirmChangeListener(this));
    }

    /**
     * Sets nicknameValid from the shared nickname rules and writes the focus tooltip, then
     * refreshes submit.
     */
    protected void validateNickname()
   	{
   		if (this.nicknameText==null)
   		{
   			return;
   		}

   		StringBuilder builder = new StringBuilder();
   		this.nicknameValid = true;
   		FieldRule rule;

   		boolean passed;

   		for (int index=0; index<FieldRules.nicknameRules.size(); index++)
   		{
   			rule = (FieldRule)FieldRules.nicknameRules.get(index);
   			passed = rule.getPattern().matcher(this.nicknameText.getText()).matches();

   			// A rule fails when it must match and does not, or must not match and does. Only the
   			// first failure's translated message is kept, and later rules are skipped.
   			if ((!passed && rule.mustMatch()) || (passed && !rule.mustMatch()))
   			{
   				this.nicknameValid = false;
   				builder.append(ColorCode.toCode(Color2.error));
   				builder.append(UiStyle.translator().translate(rule.getMessage()));
   				builder.append("\n");
   				break;
   			}
   		}

   		// Inserted at the front after checking, so the explanation leads the tooltip whether or
   		// not an error follows.
   		builder.insert(0, ColorCode.toCode(Color2.info) + "Your nickname is the name other people will see when you join an Altitude game. It is also the name your friends will see.\n\n");

   		this.nicknameText.setTooltip(builder.toString(), this.nicknamePanel, ActionType.FOCUSED);
   		this.updateSubmitState();
   	}

   	/**
   	 * Compares the two texts exactly. validateNewPassword ends by calling this, so every
   	 * new-password check also rechecks the pair.
   	 */
   	protected void validatePasswords()
   	{
   		if (this.confirmText==null)
   		{
   			return;
   		}

   		if (this.passwordText.getText().equals(this.confirmText.getText()))
   		{
   			this.confirmText.setTooltip(ColorCode.toCode(Color2.success) + "Your passwords match!", this.confirmPanel, ActionType.FOCUSED);
   			this.passwordsMatch = true;
   		}
   		else
   		{
   			this.confirmText.setTooltip(ColorCode.toCode(Color2.error) + "Your passwords do not match!", this.confirmPanel, ActionType.FOCUSED);
   			this.passwordsMatch = false;
   		}

   		this.updateSubmitState();
   	}

   	/**
   	 * Builds one hint line per failed flag and sets the submit button for the mode. Returns at
   	 * once until submitButton exists, which covers every check run while buildUi is still adding
   	 * rows.
   	 */
   	void updateSubmitState()
   	{
   		if (this.submitButton==null)
   		{
   			return;
   		}

   		StringBuilder hint = new StringBuilder();

   		if (!this.emailValid)
   		{
   			hint.append(ColorCode.toCode(Color2.error)).append("Email").append(" is invalid.\n");
   		}

   		if (!this.passwordsMatch)
   		{
   			hint.append(ColorCode.toCode(Color2.error)).append("Your passwords do not match.\n");
   		}

   		if (!this.nicknameValid)
   		{
   			hint.append(ColorCode.toCode(Color2.error)).append("Your nickname is invalid.\n");
   		}

   		if (this.mode==AccountMode.UPDATE)
   		{
   			if (!this.currentPasswordValid)
   			{
   				hint.append(ColorCode.toCode(Color2.error)).append("You must enter your old password.\n");
   			}

   			// Update mode adds no hint for an invalid new password, but passwordValid still gates
   			// the button; an empty new password counts as valid here (see validateNewPassword).
   			if (this.emailValid && this.passwordValid && this.passwordsMatch && this.nicknameValid && this.currentPasswordValid)
   			{
   				this.submitButton.setEnabled(true);
   			}
   			else
   			{
   				this.submitButton.setEnabled(false);
   			}

   			boolean emailChanged = this.isEmailChanged();
   			boolean nicknameChanged = this.isNicknameChanged();
   			boolean passwordEntered = this.isPasswordEntered();

   			// Even with every check passing, submit stays off when nothing differs from
   			// currentAccount; here a newsletter change alone counts as a change.
   			if (!emailChanged && !nicknameChanged && !passwordEntered && !this.isChatChanged() && !this.isSwearFilterChanged() && !this.isVerifyContentChanged() && !this.isNewsChanged())
   			{
   				hint.append(ColorCode.toCode(Color2.error)).append("You have not changed anything. ").append("Email").append(", Nickname, or Password etc. are the same.");
   				this.submitButton.setEnabled(false);
   			}

   			// The old-password row appears for email, new-password, chat, swear and content
   			// changes, the same set validateCurrentPassword requires it for; nickname and
   			// newsletter changes do not need it.
   			if (emailChanged || passwordEntered || this.isSwearFilterChanged() || this.isVerifyContentChanged() || this.isChatChanged())
   			{
   				this.currentPasswordText.setVisible(true);
   				this.currentPasswordPanel.setVisible(true);
   				this.currentPasswordLabel.setVisible(true);
   			}
   			else
   			{
   				this.currentPasswordText.setVisible(false);
   				this.currentPasswordPanel.setVisible(false);
   				this.currentPasswordLabel.setVisible(false);
   			}
   		}
   		else if (this.mode==AccountMode.CREATE)
   		{
   			if (!this.passwordValid)
   			{
   				hint.append(ColorCode.toCode(Color2.error)).append("Your password is invalid.\n");
   			}

   			if (this.emailValid && this.passwordValid && this.passwordsMatch && this.nicknameValid)
   			{
   				this.submitButton.setEnabled(true);
   			}
   			else
   			{
   				this.submitButton.setEnabled(false);
   			}
   		}
   		else if (this.mode==AccountMode.RESET_PASSWORD)
   		{
   			// Drops the lines added above: reset mode has no email or nickname rows, so those
   			// flags are false and their lines would always show.
   			hint.setLength(0);
   			boolean valid = true;

   			if (!this.emailCodeValid)
   			{
   				valid = false;
   				hint.append("Please enter your email code.\n");
   			}

   			if (!this.passwordValid)
   			{
   				valid = false;
   				hint.append("You must enter a new password.\n");
   			}

   			if (!this.passwordsMatch)
   			{
   				valid = false;
   				hint.append("Your new passwords do not match.\n");
   			}

   			this.submitButton.setEnabled(valid);
   		}

   		this.submitButton.setTooltip(hint.toString(), this.submitButton, ActionType.MOUSE_OVER);
   	}

   	/**
   	 * The change checks compare against currentAccount, so they are reached only from update-mode
   	 * code; any non-empty new password counts as a change.
   	 */
   	private boolean isPasswordEntered()
   	{
   		return !this.passwordText.getText().equals("");
   	}

   	private boolean isNicknameChanged()
   	{
   		return !this.nicknameText.getText().equals(this.currentAccount.getNickname());
   	}

   	private boolean isEmailChanged()
   	{
   		return !this.emailText.getText().equals(this.currentAccount.getEmail());
   	}

   	/**
   	 * Exclusive or: true exactly when the box differs from the stored value, e.g. selected against
   	 * a stored false.
   	 */
   	private boolean isChatChanged()
   	{
   		return this.chatDisabledBox.isSelected()^this.currentAccount.isChatDisabled();
   	}

   	private boolean isSwearFilterChanged()
   	{
   		return this.swearFilterBox.isSelected()^this.currentAccount.isSwearFilterEnabled();
   	}

   	private boolean isVerifyContentChanged()
   	{
   		return this.verifyContentBox.isSelected()^this.currentAccount.isVerifiedContentOnly();
   	}

   	private boolean isNewsChanged()
   	{
   		return this.newsBox.isSelected()^this.currentAccount.isNewsletterEnabled();
   	}

   	private void updateAccountIdHint()
   	{
   		if (this.accountIdText==null)
   		{
   			return;
   		}

   		this.accountIdText.setTooltip("Exchange this number with friends so you can add each other under the Friends Menu", this.accountIdPanel, ActionType.FOCUSED);
   	}

   	/**
   	 * Uses the same rule scheme as the nickname, but messages are not translated, and passing adds
   	 * a success line.
   	 */
   	void validateEmail()
   	{
   		if (this.emailText==null)
   		{
   			return;
   		}

   		StringBuilder hint = new StringBuilder();
   		this.emailValid = true;
   		FieldRule rule;

   		boolean passed;

   		for (int index=0; index<FieldRules.emailRules.size(); index++)
   		{
   			rule = (FieldRule)FieldRules.emailRules.get(index);
   			passed = rule.getPattern().matcher(this.emailText.getText()).matches();

   			if ((!passed && rule.mustMatch()) || (passed && !rule.mustMatch()))
   			{
   				this.emailValid = false;
   				hint.append(ColorCode.toCode(Color2.error));
   				hint.append(rule.getMessage());
   				hint.append("\n");
   				break;
   			}
   		}

   		// No rule failed: adds a success line in the valid colour with its alpha halved.
   		if (hint.length()==0)
   		{
   			Color2 faded = new Color2(Color2.valid);
   			faded.alpha = faded.alpha/2;
   			hint.append(ColorCode.toCode(faded));
   			hint.append("Email is valid.");
   			hint.append("\n");
   		}

   		hint.insert(0, "Your email address is used for login and account recovery.\n\n");

   		this.emailText.setTooltip(hint.toString(), this.emailPanel, ActionType.FOCUSED);
   		this.updateSubmitState();
   	}

   	/**
   	 * No null check is needed, because every mode has the password row. Ends by rechecking the
   	 * confirm field, whose match depends on this text.
   	 */
   	void validateNewPassword()
   	{
   		this.passwordValid = true;

   		StringBuilder hint = new StringBuilder();
   		FieldRule rule;
   		boolean passed;

   		for (int index=0; index<FieldRules.passwordRules.size(); index++)
   		{
   			// The text does not change between passes, so an empty update-mode password leaves the
   			// loop before the first rule and stays valid, meaning the password is left unchanged.
   			if (this.mode==AccountMode.UPDATE && this.passwordText.getText().equals(""))
   			{
   				break;
   			}

   			rule = (FieldRule)FieldRules.passwordRules.get(index);
   			passed = rule.getPattern().matcher(this.passwordText.getText()).matches();

   			if ((!passed && rule.mustMatch()) || (passed && !rule.mustMatch()))
   			{
   				this.passwordValid = false;
   				hint.append(ColorCode.toCode(Color2.error));
   				hint.append(UiStyle.translator().translate(rule.getMessage()));
   				hint.append("\n");
   				break;
   			}
   		}

   		// The hint is empty when every rule passes.
   		this.passwordText.setTooltip(hint.toString(), this.passwordPanel, ActionType.FOCUSED);
   		this.validatePasswords();
   		this.updateSubmitState();
   	}

   	/**
   	 * Only update mode has this row. An empty current password is invalid only while a change that
   	 * needs it is pending; with nothing pending it passes, so the hidden row never blocks submit.
   	 */
   	void validateCurrentPassword()
   	{
   		if (this.currentPasswordText==null)
   		{
   			return;
   		}

   		this.currentPasswordValid = true;
   		StringBuilder hint = new StringBuilder("Please enter your current password.");

   		if (this.currentPasswordText.getText().length()<=0)
   		{
   			if (this.isEmailChanged() || this.isPasswordEntered() || this.isChatChanged() || this.isSwearFilterChanged() || this.isVerifyContentChanged())
   			{
   				this.currentPasswordValid = false;
   			}
   		}

   		this.currentPasswordText.setTooltip(hint.toString(), this.currentPasswordPanel, ActionType.FOCUSED);

   		if (this.currentPasswordValid)
   		{
   			UiStyle.markValid(this.currentPasswordPanel);
   		}
   		else
   		{
   			UiStyle.markInvalid(this.currentPasswordPanel);
   		}

   		this.updateSubmitState();
   	}

   	/**
   	 * Only checks that the code is non-empty; the hint text is fixed.
   	 */
   	void validateEmailCode()
   	{
   		if (this.emailCodeText==null)
   		{
   			return;
   		}

   		this.emailCodeValid = true;
   		StringBuilder hint = new StringBuilder("Paste or type in the code that was sent to your email.");

   		if (this.emailCodeText.getText().length()<=0)
   		{
   			this.emailCodeValid = false;
   		}

   		this.emailCodeText.setTooltip(hint.toString(), this.emailCodePanel, ActionType.FOCUSED);
   		this.updateSubmitState();
   	}

  	/**
  	 * On success, hides the form and passes the typed email and password to the listener. On
  	 * failure, shows the server message and marks each field the response rejects. Submit is
  	 * re-enabled in both cases.
  	 */
  	@Override
   	public void onCreateResponse(CreateResponse response)
   	{
   		this.busyIndicator.setActive(false);

   		if (response.isSuccess())
   		{
   			this.window.setVisible(false);
   			this.listener.onAccountCreated(this.emailText.getText(), this.passwordText.getText());
   		}
   		else
   		{
   			new ErrorDialog(this.window, response.getMessage(), "Error", MessageType.ERROR);

   			if (!response.isNicknameValid())
   			{
   				UiStyle.markInvalid(this.nicknamePanel);
   			}

   			if (!response.isPasswordValid())
   			{
   				UiStyle.markInvalid(this.passwordPanel);
   				UiStyle.markInvalid(this.confirmPanel);
   			}

   			if (!response.isEmailValid())
   			{
   				UiStyle.markInvalid(this.emailPanel);
   			}
   		}

   		this.submitButton.setEnabled(true);
   	}

    public void onUpdateResponse(UpdateResponse response)
    {
        this.busyIndicator.setActive(false);

        if (response.isSuccess())
        {
            new ErrorDialog(this.window, "Account updated successfully.", "Account updated", MessageType.INFORMATION);

            Credentials credentials = this.session.getSettings().getCredentials();

            // Stored credentials change only when they already hold an email and a password in
            // string or byte form. The email becomes the server's, the password is replaced only
            // when a valid, matching new one was entered, and then settings are saved.
            if (credentials.getEmail()!=null)
            {
                if (credentials.getPassword()!=null || credentials.getPasswordBytes()!=null)
                {
                    credentials.setEmail(response.getAccount().getEmail());

                    if (this.isPasswordEntered() && this.passwordValid && this.passwordsMatch)
                    {
                        credentials.setPassword(this.passwordText.getText());
                    }

                    this.session.saveSettings();
                }
            }

            this.window.setVisible(false);
            this.listener.onFinished();
        }
        else
        {
            new ErrorDialog(this.window, response.getMessage(), "Error", MessageType.ERROR);

            if (!response.isNicknameValid())
            {
                UiStyle.markInvalid(this.nicknamePanel);
            }

            if (!response.isPasswordValid())
            {
                UiStyle.markInvalid(this.passwordPanel);
                UiStyle.markInvalid(this.confirmPanel);
            }

            if (!response.isEmailValid())
            {
                UiStyle.markInvalid(this.emailPanel);
            }
        }

        this.submitButton.setEnabled(true);
    }

    @Override
	public void onSessionError()
	{
		// Drops the connection and returns the form to an idle state where it can be submitted
		// again.
		this.session.disconnect();
		this.busyIndicator.setActive(false);
		this.submitButton.setEnabled(true);
	}

    @Override
	public void onErrorResponse(StringValue response)
	{
		// A null response is ignored and leaves the busy indicator as it was; this callback does
		// not touch the submit button.
		if (response==null)
		{
			return;
		}

		this.busyIndicator.setActive(false);
		new ErrorDialog(this.window, response.getValue(), "Error", MessageType.ERROR);
	}

    @Override
   	public void onMessage(ServerMessage message)
   	{
   		// Success closes the form and calls onFinished; failure shows the message and keeps the
   		// form open.
   		this.busyIndicator.setActive(false);

   		if (message.isSuccess())
   		{
   			this.window.setVisible(false);
   			this.listener.onFinished();
   		}
   		else
   		{
   			new ErrorDialog(this.window, message.getMessage(), "Error", MessageType.ERROR);
   		}
   	}

  	/**
  	 * Requests window focus and returns whether that worked; it also moves focus to the email
  	 * field in create mode or to Cancel in update mode. No field is checked here.
  	 */
  	public boolean isValid()
   	{
   		boolean valid = this.window.requestFocus();

   		if (this.mode==AccountMode.CREATE)
   		{
   			this.emailText.requestFocus();
   		}
   		else if (this.mode==AccountMode.UPDATE)
   		{
   			this.cancelButton.requestFocus();
   		}

   		return valid;
   	}

  	public void setFormEnabled(boolean enabled)
  	{
  		// Reloads values and reruns every check, so reopening discards typed passwords and reloads
  		// the account data.
  		this.window.setVisible(enabled);
  		this.updateFieldValues();
  		this.refreshAll();
  	}

  	public void addListener(ActionListener2 listener)
  	{
  		this.window.addListener(listener);
  	}

    public void setLocation(int x, int y)
    {
        this.window.setLocation(x, y);
    }

    public Dimension getWindowSize()
    {
        return this.window.getSize();
    }

  	public void setSession(ConnectionFactory session)
    {
        this.session = session;

        // Needs mode already set, and the constructor assigns it before calling this; otherwise
        // currentAccount stays null.
        if (this.mode==AccountMode.UPDATE && session!=null && session.isLoggedIn())
        {
        	this.currentAccount = session.getAccount();
        }
        else
        {
        	this.currentAccount = null;
        }

        this.updateFieldValues();
    }

  	public boolean isVisibleOnScreen()
  	{
  		return this.window.isVisible();
  	}

  	public void setWindowVisible(boolean visible)
	{
		// Changes only the window's modality, not whether it is shown.
		this.window.setModal(visible);
	}
}
