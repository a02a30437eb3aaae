package unnamed;

import java.util.regex.Pattern;

/** The save files of a FileManager whose names match a pattern, and whether they were saved. */
class SaveEntry {
	private final FileManager storage;
	private final Pattern pattern;
	private boolean saved;

	SaveEntry(FileManager storage, Pattern pattern) {
		this.storage = storage;
		this.pattern = pattern;
	}

	FileManager getStorage() {
		return storage;
	}

	Pattern getPattern() {
		return pattern;
	}

	void markSaved() {
		saved = true;
	}

	boolean isSaved() {
		return saved;
	}
}
