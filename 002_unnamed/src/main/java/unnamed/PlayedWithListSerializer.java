package unnamed;

/**
 * Reads and writes an PlayedWithList under the key "list". write throws ClassCastException for any other
 * type.
 */
class PlayedWithListSerializer implements Serializer {
	public String getName() {
		return "PlayedWithList";
	}

	public PlayedWithList read(final ConfigReader in) {
		final PlayedWithList list = new PlayedWithList();
		list.setEntries(in.readList("list", PlayedWithEntry.FORMAT));
		return list;
	}

	public void writeList(final PlayedWithList list, final ConfigWriter out) {
		out.writeList("list", list.getEntries(), PlayedWithEntry.FORMAT);
	}

	public void write(final Object data, final ConfigWriter out) {
		writeList((PlayedWithList) data, out);
	}
}
