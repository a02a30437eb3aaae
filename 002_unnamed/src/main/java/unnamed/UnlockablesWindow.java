package unnamed;

/**
 * The window of an UnlockablesPanel; Escape closes the panel.
 */
class UnlockablesWindow extends Window {
	final UnlockablesPanel owner;

	UnlockablesWindow(UnlockablesPanel owner, Window parent) {
		super(parent, "Unlockables");
		this.owner = owner;
	}

	protected void onEscape() {
		owner.setOpen(false);
	}
}
