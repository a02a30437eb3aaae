package unnamed;

/**
 * When a friend starts playing on a server: a notification (and a line in the friend's chat
 * window) names the server; a click on the notification joins it.
 */
class FriendServerCallback implements ServerCallback, TextStyle {
	private final FriendChatManager manager;
	private final FriendEntry friend;
	private final ChatWindow chatWindow;

	FriendServerCallback(FriendChatManager manager, FriendEntry friend, ChatWindow chatWindow) {
		this.manager = manager;
		this.friend = friend;
		this.chatWindow = chatWindow;
	}

	public void onServerFound(GameServer server) {
		String name = server != null ? server.getName() : friend.getLocation().getServerName();
		String text = friend.getName() + " is playing on " + name + ".";
		RichTextBuilder notice = new RichTextBuilder(text, true);
		notice.append(ColorCode.format("Click to join", null), false);
		notice.setClickListener(this);
		manager.getApp().getHud().show(notice);
		if (chatWindow != null)
			chatWindow.addNotice(text);
	}

	public void onNotifierClicked(RichTextBuilder source) {
		manager.showContact(friend);
	}
}
