package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Determines the ID of a display list, creating a new ID if one is not already being used. The ID
 * allocator is meant to be thread-safe, as it may be used by asynchronously loaded resources.
 */
public class IdRegistry {
	/** Default flag indicating whether ID generation is enabled */
	protected static boolean enabled = true;
	
	/** Weak references to the display lists allocated so far */
	private static List references = new ArrayList();
	
	/** List of identifiers that are no longer used */
	private static List recycledIds = new ArrayList();
	
	/** The list of IDs that are being freed, but cannot be reused just yet */
	private static List dirtyIds = new ArrayList();
	
	/** The next uid available for use */
	private static int nextId;
	
	
	/**
	 * Creates a display list with a free ID.
	 */
	public static DisplayList create(ListRenderer content) {
		// The ID is acquired outside the references lock.
		DisplayList list = new DisplayList(acquireId(), content);
		
		synchronized (references) {
			// Weak references keep lists collectable; cleared entries are pruned in release.
			references.add(new WeakReference(list));
		}
		
		return list;
	}
	
	
	/**
	 * @return  Whether display list caching is currently enabled.
	 */
	public static boolean isEnabled() {
		return enabled;
	}
	
	
	/**
	 * Invalidates the data of all active display lists.
	 */
	public static void refreshAll() {
		// Invalidation runs under the lock, so release cannot prune during the walk.
		synchronized (references) {
			Iterator iter = references.iterator();
			while (iter.hasNext()) {
				WeakReference ref = (WeakReference) iter.next();
				DisplayList list = (DisplayList) ref.get();
				
				if (list != null) {
					list.invalidate();
				}
			}
		}
	}
	
	
	/**
	 * @return  An identifier which uniquely identifies a display list.
	 */
	private static synchronized int acquireId() {
		// Try to recycle a used ID first
		if (recycledIds.size() > 0) {
			// If another thread cleared the recycled IDs 
			// since we made the call, acquire the lock
			synchronized (recycledIds) {
				// Rechecked under the lock, since another thread may have emptied the list after
				// the first check.
				if (recycledIds.size() > 0) {
					// Taken from the end, so the most recently released ID is reused first.
					return ((Integer) recycledIds.remove(recycledIds.size() - 1)).intValue();
				}
			}
		}
		
		// Try to recycle a dirty one next
		if (dirtyIds.size() > 0) {
			synchronized (dirtyIds) {
				if (dirtyIds.size() > 0) {
					// Dirty IDs are reused only when no recycled ID is left.
					return ((Integer) dirtyIds.remove(dirtyIds.size() - 1)).intValue();
				}
			}
		}
		
		// There are no more recycled ids, so use a new one
		return ++nextId;
	}

	
	/**
	 * Allows the specified ID to be reallocated to another DisplayList instance.
	 */
	protected static void release(DisplayList list) {
		boolean valid = list.isValid();
		int id = list.getId();
		
		// Lists still valid go to the dirty IDs, the rest straight to the recycled IDs.
		if (valid) {
			// Mark the list as dirty
			synchronized (dirtyIds) {
				dirtyIds.add(Integer.valueOf(id));
			}
			
		} else {
			// Give the list away right away
			synchronized (recycledIds) {
				recycledIds.add(Integer.valueOf(id));
			}
		}
		
		synchronized (references) {
			Iterator iter = references.iterator();
			while (iter.hasNext()) {
				WeakReference ref = (WeakReference) iter.next();
				DisplayList otherList = (DisplayList) ref.get();
				
				// One pass drops both cleared references and this list's own entry.
				if (otherList == null || otherList == list) {
					iter.remove();
				}
			}
		}
	}
}
