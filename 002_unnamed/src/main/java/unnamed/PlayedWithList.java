/*
 * Holds one account's played-with entries for the FORMAT serializer to read and write.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The played-with file of one account (config/played_with_<id>.xml).
 */
public class PlayedWithList {
	public static final Serializer FORMAT = new PlayedWithListSerializer();

	private ArrayList entries = new ArrayList();

	public ArrayList getEntries() {
		return entries;
	}

	public void setEntries(List entries) {
		// The entries are copied, so later changes to the caller's list do not reach this one.
		this.entries = new ArrayList(entries);
	}
}
