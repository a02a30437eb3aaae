package unnamed;

/**
 * The result of a request, shown in its owner window, whose Close button closes that window
 * (CloseButtonListener). Nothing opens one yet.
 */
class ResultDialog {
	final Window owner;

	ResultDialog(Window owner, Button close) {
		this.owner = owner;
		close.addListener(new CloseButtonListener(this));
	}
}
