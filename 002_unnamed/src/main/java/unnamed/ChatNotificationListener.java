package unnamed;

/**
 * A click on a chat message notification opens the chat window of its sender.
 */
class ChatNotificationListener implements TextStyle {
	private final FriendChatManager manager;

	ChatNotificationListener(FriendChatManager manager) {
		this.manager = manager;
	}

	public void onNotifierClicked(RichTextBuilder source) {
		manager.setActive(true);
		if (manager.getSpeaker() != null)
			manager.openChatRoom(manager.getSpeaker());
	}
}
