package unnamed;

class ChatRoomNotifierListener implements TextStyle {

	final ChatWindow chatRoom;

	ChatRoomNotifierListener(ChatWindow chatRoom) {
		this.chatRoom = chatRoom;
	}


	@Override
	public void onNotifierClicked(RichTextBuilder source) {
		ChatWindow.logger.info("ChatRoom notifier clicked!");

		// Show the friends list, and the chat room on top of it
		ChatWindow.logger.info("Should show friends menu!");
		chatRoom.chatManager.setActive(true);

		// The friends menu is shown first, and the chat room is brought to the front only if it
		// is currently showing.
		if (chatRoom.isVisible()) {
			chatRoom.bringToFront();
		}
	}
}
