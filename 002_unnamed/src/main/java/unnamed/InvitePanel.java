/*
 * Builds the Add Friend window: a Send Request button, a Close button, a field for the friend's
 * e-mail or Account ID and a label above it. Sending reads the trimmed text as an Account ID when
 * it parses as a UUID and as an e-mail otherwise, passes the request to the manager and clears the
 * field.
 */
package unnamed;

import java.util.UUID;

/**
 * Sends a friend request to the user with the e-mail or Account ID typed in.
 */
public class InvitePanel extends Window {

	public InvitePanel(final FriendChatManager manager, Window owner) {
		super(owner, "Add Friend");
		setCloseable(true);
		setSize(330, 120);
		Panel panel = createPanel(0, 0);
		panel.add(UiStyle.panelBackground(), new Insets2(0, 0, 0));
		int gap = UiStyle.spacing();
		Button send = panel.addButton("Send Request", gap, gap);
		send.setWidth(110);
		send.setDefault(true);
		// Placed one gap to the right of the 110-wide send button.
		Button close = panel.addButton("Close", 2 * gap + 110, gap);
		close.setWidth(70);
		close.setCancel(true);
		final TextField field = new TextField("", UiStyle.font());
		FieldBox box = new FieldBox(field);
		panel.add(box);
		box.setSize(panel.getWidth() - 2 * gap, send.getHeight());
		box.setLocation(gap, 2 * gap + send.getHeight());
		panel.addLabel("E-mail or Account ID of your friend:", gap, 3 * gap + 2 * send.getHeight());
		send.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() != ActionType.BUTTON_CLICKED)
					return;
				String text = field.getText().trim();
				FriendAction action = new FriendAction();
				try {
					// Any text that is not a UUID, including an empty one, throws here and is sent
					// as an e-mail instead.
					action.setTarget(UUID.fromString(text));
				} catch (IllegalArgumentException notAnId) {
					action.setEmail(text);
				}
				manager.sendFriendRequest(action);
				field.setText("");
			}
		});
		close.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED)
					setVisible(false);
			}
		});
		center();
	}

	/**
	 * Showing brings the window up through activate; hiding only makes it invisible.
	 */
	public void setShown(boolean shown) {
		if (shown)
			activate();
		else
			setVisible(false);
	}
}
