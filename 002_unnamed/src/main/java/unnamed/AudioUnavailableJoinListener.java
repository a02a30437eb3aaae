package unnamed;

/**
 * Ok on the warning joins the voice chat anyway (without an audio device); Cancel drops it.
 */
class AudioUnavailableJoinListener implements DialogResultListener {
	private final FriendChatManager manager;
	private final Guid guid;
	private final byte ver;
	private final String ipAddress;

	AudioUnavailableJoinListener(FriendChatManager manager, Guid guid, byte ver, String ipAddress) {
		this.manager = manager;
		this.guid = guid;
		this.ver = ver;
		this.ipAddress = ipAddress;
	}

	public void onButtonPressed(Dialog dialog, Object arg, String button, int key) {
		dialog.dispose();
		manager.pendingDialogs.remove(dialog);
		if (button.equals("Ok")) {
			manager.textOnlyFallback = true;
			manager.startVoiceChatWith(guid, ver, ipAddress);
		}
	}
}
