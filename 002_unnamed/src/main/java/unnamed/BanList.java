/*
 * Keeps ban expiry times keyed by UUID in a sorted map and answers whether a UUID is banned at a
 * moment the caller supplies. An expiry of zero or less means a permanent ban; any other value is
 * the instant the ban ends. removeExpired, isBanned, getRemainingBan and addBan synchronize on the
 * instance, and addBan and removeExpired mark the list dirty.
 */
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
			Long until = (Long) ((Map.Entry) iterator.next()).getValue();
			// A null value counts as expired, so such entries are dropped too; removal goes
			// through the iterator so the map can shrink while it is being walked.
			if (until == null || !isInForceAt(until.longValue(), now)) {
				iterator.remove();
				setDirty(true);
			}
		}
	}

	public synchronized boolean isBanned(UUID uuid, long now) {
		Long until = (Long) bans.get(uuid);
		if (until == null)
			return false;
		return isInForceAt(until.longValue(), now);
	}

	/**
	 * Returns 0 when not banned and Long.MAX_VALUE for a permanent ban. Otherwise it returns the
	 * time left: until 1000 at now 400 gives 600.
	 */
	public synchronized long getRemainingBan(UUID uuid, long now) {
		if (!isBanned(uuid, now))
			return 0L;
		long until = (Long) bans.get(uuid);
		if (isPermanent(until))
			return Long.MAX_VALUE;
		return until - now;
	}

	private boolean isPermanent(long until) {
		if (until <= 0L)
			return true;
		return false;
	}

	/**
	 * A ban ending exactly at now is no longer in force, because the test is until > now.
	 */
	private boolean isInForceAt(long until, long now) {
		if (isPermanent(until) || until > now)
			return true;
		return false;
	}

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
