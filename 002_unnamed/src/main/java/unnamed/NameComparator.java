package unnamed;

import java.util.Comparator;

/**
 * Compares entries by comparing their names. 
 */
class NameComparator implements Comparator {
	/** the owning instance */
	final FriendManager owner;

	/**
	 * Constructor 
	 * 
	 * @param owner  the owning instance
	 */
	NameComparator(FriendManager owner) {
		this.owner = owner;
	}

	/**
	 * Compares the names of the two entries
	 * 
	 * @param o1 entry to examine 
	 * @param o2 other entry to examine
	 * 
	 * @return the result of comparing o1.getName() to o2.getName()
	 */
	public int compareNames(Named o1, Named o2) {
		// Case-sensitive natural String order; a null name throws NullPointerException.
		return o1.getName().compareTo(o2.getName());
	}

	// ********************* java.util.Comparator implementation *************

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compare(Object o1, Object o2) {
		// Arguments that are not Named throw ClassCastException.
		return compareNames((Named)o1, (Named)o2);
	}
}
