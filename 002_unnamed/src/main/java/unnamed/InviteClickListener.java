package unnamed;

/**
 * A click on a friend request notification shows the friends windows, the request's dialog among
 * them.
 */
class InviteClickListener implements TextStyle {
	private final FriendChatManager manager;

	InviteClickListener(FriendChatManager manager) {
		this.manager = manager;
	}

	public void onNotifierClicked(RichTextBuilder source) {
		manager.setActive(true);
	}
}
