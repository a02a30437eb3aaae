package unnamed;

/**
 * Whether chat text is filtered; it is unless turned off.
 */
public class ChatSettings {
	private boolean filterEnabled = true;

	public boolean isFilterEnabled() {
		return filterEnabled;
	}

	public void setFilterEnabled(boolean filterEnabled) {
		this.filterEnabled = filterEnabled;
	}
}
