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
		final PlayedWithList shop = new PlayedWithList();
		shop.setEntries(in.readList("list", PlayedWithEntry.FORMAT));
		return shop;
	}

	public void writeList(final PlayedWithList buying, final ConfigWriter out) {
		out.writeList("list", buying.getEntries(), PlayedWithEntry.FORMAT);
	}

	public void write(final Object obj, final ConfigWriter out) {
		writeList((PlayedWithList) obj, out);
	}
}
