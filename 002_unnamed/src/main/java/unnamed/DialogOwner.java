package unnamed;

/**
 * Is told when the user cancels a dialog it owns (Escape, or a task dialog's Cancel button).
 */
public interface DialogOwner {

	void onCancel();
}
