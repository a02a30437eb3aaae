package unnamed;

/**
 * Writes the manager's played-with entries to its file, holding the file's lock.
 */
class PlayedWithSaver implements Runnable {
	private final FriendChatManager manager;

	PlayedWithSaver(FriendChatManager manager) {
		this.manager = manager;
	}

	public void run() {
		PlayedWithList list = new PlayedWithList();
		synchronized (manager.playedWithFile) {
			try {
				list.setEntries(new java.util.ArrayList(manager.playedWith.values()));
				SettingsSaver.save(manager.playedWithFile, list, PlayedWithList.FORMAT);
			} catch (RuntimeException e) {
				FriendChatManager.log.error(e, e);
			}
		}
	}
}
