package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class BanList {
	private boolean dirty;
	private long lastSaved;
	TreeMap bans = new TreeMap();

	public synchronized void removeExpired(long now) {
		Iterator iterator = bans.entrySet().iterator();
		while (iterator.hasNext()) {
			Long value = (Long) ((Map.Entry) iterator.next()).getValue();
			if (value == null || !isExpiredAt(value.longValue(), now)) {
				iterator.remove();
				setDirty(true);
			}
		}
	}

	/**
	 * Banned while the stored time is permanent (zero or below) or still later than now.
	 */
	public synchronized boolean isBanned(UUID uuid, long now) {
		Long l1 = (Long) bans.get(uuid);
		if (l1 == null)
			return false;
		return isExpiredAt(l1.longValue(), now);
	}

	/**
	 * Returns 0 when not banned and Long.MAX_VALUE for a permanent ban; otherwise time left, e.g.
	 * until 5000, now 3000 gives 2000.
	 */
	public synchronized long getRemainingBan(UUID uuid, long now) {
		if (!isBanned(uuid, now))
			return 0L;
		long longValue = (Long) bans.get(uuid);
		if (isPermanent(longValue))
			return Long.MAX_VALUE;
		return longValue - now;
	}

	/**
	 * Zero or negative times mean the ban never ends.
	 */
	private boolean isPermanent(long l) {
		if (l <= 0L)
			return true;
		return false;
	}

	private boolean isExpiredAt(long l, long l1) {
		if (isPermanent(l) || l > l1)
			return true;
		return false;
	}

	/**
	 * A second ban for the same id replaces the first.
	 */
	public synchronized void addBan(UUID uuid, long until) {
		bans.put(uuid, until);
		setDirty(true);
	}

	@Override
	public String toString() {
		return new StringBuilder("banList: ").append(bans.toString())
				.toString();
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void setLastSaved(long lastSaved) {
		this.lastSaved = lastSaved;
	}

	public static final Serializer DEFAULT_SERIALIZER = new BanListSerializer();
}
