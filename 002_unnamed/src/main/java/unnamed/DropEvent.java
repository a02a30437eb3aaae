package unnamed;

/**
 * A click on a link: the link's address.
 */
public class DropEvent {
	private final String url;

	public DropEvent(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
