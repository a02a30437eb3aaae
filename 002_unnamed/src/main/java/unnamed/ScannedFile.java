package unnamed;

/** A file that a FileScanner found, by name. */
class ScannedFile {
	private final String name;

	ScannedFile(String name) {
		this.name = name;
	}

	String getName() {
		return name;
	}
}
