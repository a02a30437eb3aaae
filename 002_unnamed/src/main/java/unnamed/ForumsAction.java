package unnamed;

/**
 * A tip's link to the forums: opens them in the browser.
 */
class ForumsAction implements Selection {
	static final String URL = "http://community.example/forums";
	final TipManager owner;

	ForumsAction(TipManager owner) {
		this.owner = owner;
	}

	public void showDialog(LayoutSpec spec, InputEvent event) {
		GameInstance.openUrl(URL);
	}
}
