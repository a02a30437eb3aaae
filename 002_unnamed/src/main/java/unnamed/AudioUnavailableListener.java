package unnamed;

/**
 * Ok on the warning hosts the voice chat anyway (without an audio device); Cancel drops it.
 */
class AudioUnavailableListener implements DialogResultListener {
	private final FriendChatManager manager;

	AudioUnavailableListener(FriendChatManager manager) {
		this.manager = manager;
	}

	public void onButtonPressed(Dialog dialog, Object arg, String button, int key) {
		dialog.dispose();
		manager.pendingDialogs.remove(dialog);
		if (button.equals("Ok")) {
			manager.textOnlyFallback = true;
			manager.startVoiceChat();
		}
	}
}
