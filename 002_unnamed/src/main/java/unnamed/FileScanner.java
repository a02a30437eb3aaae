package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Lists the files of a FileManager's directory whose names match a pattern. */
class FileScanner {
	private final FileManager storage;

	FileScanner(FileManager storage) {
		this.storage = storage;
	}

	List scan(Pattern pattern) {
		List found = new ArrayList();
		File[] files = storage.getDirectory().listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isFile() && pattern.matcher(files[i].getName()).matches())
				found.add(new ScannedFile(files[i].getName()));
		}
		return found;
	}
}
