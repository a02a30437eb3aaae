package unnamed;

/**
 * The field of a registration key, in a panel of its own; its listener hears whether a key is
 * typed in.
 */
public class KeyField implements ActionListener2 {
	private final KeyFieldListener listener;
	private final TextField field = new TextField("", UiStyle.font());
	private final FieldBox panel = new FieldBox(field);

	public KeyField(KeyFieldListener listener) {
		this.listener = listener;
		panel.setSize(300, UiStyle.fieldHeight());
		field.addListener(this);
	}

	public Panel getPanel() {
		return panel;
	}

	public String getKey() {
		return field.getText().trim();
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.KEY_TYPED)
			listener.onEnabledChanged(getKey().length() > 0);
	}
}
