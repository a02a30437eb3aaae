package unnamed;

/**
 * Ok on the warning hosts the voice chat anyway (behind a firewall); Cancel drops it.
 */
class FirewallWarningListener implements DialogResultListener {
	private final FriendChatManager manager;

	FirewallWarningListener(FriendChatManager manager) {
		this.manager = manager;
	}

	public void onButtonPressed(Dialog dialog, Object arg, String button, int key) {
		dialog.dispose();
		manager.pendingDialogs.remove(dialog);
		if (button.equals("Ok")) {
			manager.hosting = true;
			manager.startVoiceChat();
		}
	}
}
