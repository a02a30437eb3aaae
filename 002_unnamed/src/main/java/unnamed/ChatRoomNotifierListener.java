package unnamed;

class ChatRoomNotifierListener implements TextStyle {

	final ChatRoom chatRoom;

	ChatRoomNotifierListener(ChatRoom chatRoom) {
		this.chatRoom = chatRoom;
	}


	@Override
	public void onNotifierClicked(RichTextBuilder source) {
		ChatRoom.logger.info("ChatRoom notifier clicked!");

		// Kludgy.  Make sure any open context menu is closed
		chatRoom.gui.getMenus().closeContextMenus();

		// Show the friends list, hide the chat room notifier
		ChatRoom.logger.info("Should show friends menu!");
		chatRoom.gui.getMenus().getFriendsMenu().show();

		// The friends menu is shown first, and the notifier is hidden only if it is currently
		// showing.
		if (chatRoom.notifier.isShowing()) {
			chatRoom.notifier.hide();
		}
	}
}
