package unnamed;

import java.util.UUID;

/**
 * A player met in a game who is not a friend: account id, name and when last seen (ms).
 */
public class PlayedWithEntry {
	/** Writes an entry as id, name and lastSeen. */
	public static final Serializer FORMAT = new Serializer() {
		public String getName() {
			return "entry";
		}

		public Object read(ConfigReader in) {
			PlayedWithEntry entry = new PlayedWithEntry();
			entry.setId(UUID.fromString(in.get("id", (String) null)));
			entry.setName(in.get("name", ""));
			entry.setLastSeen(Long.parseLong(in.get("lastSeen", "0")));
			return entry;
		}

		public void write(Object data, ConfigWriter out) {
			PlayedWithEntry entry = (PlayedWithEntry) data;
			out.put("id", entry.getId());
			out.put("name", entry.name);
			out.put("lastSeen", Long.valueOf(entry.lastSeen));
		}
	};

	private UUID id;
	private String name;
	private long lastSeen;

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getLastSeen() {
		return lastSeen;
	}

	public void setLastSeen(long lastSeen) {
		this.lastSeen = lastSeen;
	}
}
