package unnamed;

/**
 * Reads and writes an ItemList under the key "list". write throws ClassCastException for any other
 * type.
 */
class PlayedWithListSerializer implements Serializer {
	public String getName() {
		return "PlayedWithList";
	}

	public ItemList read(final ConfigReader in) {
		final ItemList shop = new ItemList();
		shop.setItems(in.readList("list", Codecs.ITEMS));
		return shop;
	}

	public void writeList(final ItemList buying, final ConfigWriter out) {
		out.writeList("list", buying.getItems(), Codecs.ITEMS);
	}

	public void write(final Object obj, final ConfigWriter out) {
		writeList((ItemList) obj, out);
	}
}
