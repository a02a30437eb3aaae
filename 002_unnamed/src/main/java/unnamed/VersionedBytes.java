package unnamed;

/**
 * Pairs a byte array with a ConfigVersion. The array can be replaced, but the version cannot.
 */
class VersionedBytes {
	
	byte[] bytes;
	final ConfigVersion version;
	
	public VersionedBytes(final ConfigVersion version, final byte[] bytes) {
		this.version = version;
		this.bytes = bytes;
	}

}
