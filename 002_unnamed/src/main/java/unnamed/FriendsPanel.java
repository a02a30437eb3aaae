package unnamed;

import java.util.List;

/**
 * The friend list at the left edge: each known user with their presence (online, in game,
 * offline) or the state of the friend request, a Chat button for friends and a Join button for
 * friends in a game; Add Friend opens the request window, Voice Chat hosts a voice chat room.
 */
public class FriendsPanel extends Window {
	private final FriendChatManager manager;
	private final Panel panel;

	public FriendsPanel(FriendChatManager manager, Window owner) {
		super(owner, "Friends");
		this.manager = manager;
		panel = createPanel(0, 0);
		setLocation(0, 0);
		setSize(320, 768);
		rebuild();
	}

	public void setSize(int width, int height) {
		super.setSize(width, height);
		if (panel != null)
			panel.setSize(getContentSize());
	}

	/** The rows again, from the friend service's list. */
	public void rebuild() {
		while (!panel.getChildren().isEmpty())
			panel.remove((Widget) panel.getChildren().get(0));
		panel.add(UiStyle.panelBackground(), new Insets2(0, 0, 0));
		int gap = UiStyle.spacing();
		Button add = panel.addButton("Add Friend", gap, gap);
		add.setWidth(100);
		add.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED)
					manager.refreshFriends();
			}
		});
		Button voice = panel.addButton("Voice Chat", 2 * gap + 100, gap);
		voice.setWidth(100);
		voice.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED)
					manager.startVoiceChat();
			}
		});
		List friends = manager.getFriendList();
		int y = getContentSize().height - gap;
		for (int i = 0; i < friends.size(); i++) {
			final FriendEntry friend = (FriendEntry) friends.get(i);
			Label row = panel.addLabel(friend.getName() + " - " + getStatusText(friend.getStatus()), gap, 0);
			row.setSize(row.getPreferredSize());
			y -= add.getHeight();
			row.setLocation(gap, y + (add.getHeight() - row.getHeight()) / 2);
			if (friend.getStatus().isAccepted()) {
				addRowButton("Chat", 2, y).addListener(new ActionListener2() {
					public void onEvent(ActionEvent2 e) {
						if (e.getType() == ActionType.BUTTON_CLICKED)
							manager.openChatRoom(friend);
					}
				});
				if (friend.getLocation().isOnline() && friend.getLocation().getPort() != 0)
					addRowButton("Join", 1, y).addListener(new ActionListener2() {
						public void onEvent(ActionEvent2 e) {
							if (e.getType() == ActionType.BUTTON_CLICKED)
								manager.showContact(friend);
						}
					});
			}
			y -= gap;
		}
	}

	private Button addRowButton(String text, int slot, int y) {
		Button button = panel.addButton(text, getContentSize().width - slot * 50, y);
		button.setWidth(46);
		return button;
	}

	/**
	 * Presence for a friend, else where the friend request stands.
	 */
	static String getStatusText(FriendInfo status) {
		if (status.isBlocked())
			return "blocked";
		if (status.isPending())
			return "wants to be your friend";
		if (!status.isAccepted())
			return status.isConfirmed() ? "request sent" : "request refused";
		if (!status.isOnline())
			return "offline";
		return status.getServerName() != null ? "in game: " + status.getServerName() : "online";
	}

	public void setShown(boolean shown) {
		setVisible(shown);
	}

	public void bringToFront() {
		requestFocus();
	}
}
