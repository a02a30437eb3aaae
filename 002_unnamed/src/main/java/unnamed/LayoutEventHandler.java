package unnamed;

/**
 * A tip action that also answers a widget event (its details are not used).
 */
interface LayoutEventHandler extends Selection {
	void showDialog(LayoutSpec spec, ActionEvent2 details);
}
