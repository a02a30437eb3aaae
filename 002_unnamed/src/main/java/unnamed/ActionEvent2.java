package unnamed;

/**
 * A widget event: its type and the widget it came from.
 */
public class ActionEvent2 {

	private final ActionType type;
	private final Widget source;

	public ActionEvent2(ActionType type, Widget source) {
		this.type = type;
		this.source = source;
	}

	public ActionType getType() {
		return type;
	}

	public Widget getSource() {
		return source;
	}
}
