package unnamed;

/**
 * A tip's link to the wiki: opens it in the browser.
 */
class WikiAction implements Selection {
	static final String URL = "http://community.example/wiki";
	final TipManager owner;

	WikiAction(TipManager owner) {
		this.owner = owner;
	}

	public void showDialog(LayoutSpec spec, InputEvent event) {
		GameInstance.openUrl(URL);
	}
}
