package unnamed;

/**
 * A window whose close button (ButtonClickCloseListener) hides it and then runs its close
 * action. Nothing opens one yet.
 */
class OwnerDialog {
	interface CloseAction {
		void execute();
	}

	final Window window;
	final CloseAction closeAction;

	OwnerDialog(Window window, Button close, CloseAction closeAction) {
		this.window = window;
		this.closeAction = closeAction;
		close.addListener(new ButtonClickCloseListener(this));
	}
}
