package unnamed;

/**
 * A click on a friend's login notification opens the chat window with the friend.
 */
class LoginNotificationListener implements TextStyle {
	private final FriendChatManager manager;
	private final FriendEntry friend;

	LoginNotificationListener(FriendChatManager manager, FriendEntry friend) {
		this.manager = manager;
		this.friend = friend;
	}

	public void onNotifierClicked(RichTextBuilder source) {
		manager.setActive(true);
		manager.openChatRoom(friend);
	}
}
