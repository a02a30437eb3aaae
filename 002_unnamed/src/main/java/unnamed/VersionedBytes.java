package unnamed;

/**
 * Pairs a byte array with a Version. The array can be replaced, but the version cannot.
 */
class VersionedBytes {
	
	byte[] bytes;
	final Version version;
	
	public VersionedBytes(final Version version, final byte[] bytes) {
		this.version = version;
		this.bytes = bytes;
	}

}
