package unnamed;

/**
 * Ok on the warning hosts the voice chat anyway (without a voice codec); Cancel drops it.
 */
class VoiceUnavailableListener implements DialogResultListener {
	private final FriendChatManager manager;

	VoiceUnavailableListener(FriendChatManager manager) {
		this.manager = manager;
	}

	public void onButtonPressed(Dialog dialog, Object arg, String button, int key) {
		dialog.dispose();
		manager.pendingDialogs.remove(dialog);
		if (button.equals("Ok")) {
			manager.voiceOptional = true;
			manager.startVoiceChat();
		}
	}
}
