package unnamed;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Keeps save files in a directory; refresh marks the files of a save entry as just saved
 * (TimestampRefresher). Nothing creates one or names its save files yet.
 */
class FileManager {
	static final Logger LOG = Logger.getLogger(FileManager.class);
	private final File directory;

	FileManager(File directory) {
		this.directory = directory;
	}

	File getDirectory() {
		return directory;
	}

	void refresh(SaveEntry entry) {
		new TimestampRefresher(this, entry).run();
	}
}
