package unnamed;

/**
 * A window whose owner is told when the user cancels it with Escape.
 */
public class DialogWindow extends Window {

	private final DialogOwner owner;

	public DialogWindow(DialogOwner owner, Window parent, String title) {
		super(parent, title);
		this.owner = owner;
	}

	protected void onEscape() {
		owner.onCancel();
	}
}
