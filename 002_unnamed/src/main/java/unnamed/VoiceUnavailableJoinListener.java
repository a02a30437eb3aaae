package unnamed;

/**
 * Ok on the warning joins the voice chat anyway (without a voice codec); Cancel drops it.
 */
class VoiceUnavailableJoinListener implements DialogResultListener {
	private final FriendChatManager manager;
	private final Guid guid;
	private final byte version;
	private final String ipAddress;

	VoiceUnavailableJoinListener(FriendChatManager manager, Guid guid, byte version, String ipAddress) {
		this.manager = manager;
		this.guid = guid;
		this.version = version;
		this.ipAddress = ipAddress;
	}

	public void onButtonPressed(Dialog dialog, Object arg, String button, int key) {
		dialog.dispose();
		manager.pendingDialogs.remove(dialog);
		if (button.equals("Ok")) {
			manager.voiceOptional = true;
			manager.startVoiceChatWith(guid, version, ipAddress);
		}
	}
}
