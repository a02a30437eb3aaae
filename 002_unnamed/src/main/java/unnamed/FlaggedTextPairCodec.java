/*
 * Serializes a FlaggedTextPair as a boolean flag followed by the first and second strings; read
 * and writeEntry must keep this same order.
 */
package unnamed;

class FlaggedTextPairCodec implements Command {
	
	/**
	 * {@inheritDoc}
	 */
	public FlaggedTextPair read(DataInput source) {
		FlaggedTextPair dst = new FlaggedTextPair();
		dst.setFlagged(source.readBoolean());
		dst.setFirst((String) StringCodecs.STRING.read(source));
		dst.setSecond((String) StringCodecs.STRING.read(source));
		return dst;
	}

	public void writeEntry(FlaggedTextPair src, DataOutput dst) {
		dst.writeBoolean(src.isFlagged());
		StringCodecs.STRING.write(src.getFirst(), dst);
		StringCodecs.STRING.write(src.getSecond(), dst);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void write(Object src, DataOutput dst) {
		// The cast throws ClassCastException for any other object type.
		writeEntry((FlaggedTextPair)src, dst);
	}

}
