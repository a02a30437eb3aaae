package unnamed;

/**
 * A message in a window of its own whose OK button closes it (ButtonClickListener). Nothing
 * opens one yet.
 */
class ConfirmPanel extends Panel {
	final Window dialog;

	ConfirmPanel(Window owner, String title, String message) {
		dialog = new Window(owner, title);
		dialog.add(this);
		int gap = UiStyle.spacing();
		Button ok = addButton("OK", gap, gap);
		ok.setDefault(true);
		ok.addListener(new ButtonClickListener(this));
		Label text = addLabel(message, gap, 2 * gap + ok.getHeight());
		setSize(text.getWidth() + 2 * gap, text.getLocation().y + text.getHeight() + gap);
		dialog.setSize(getWidth() + dialog.getFrameSize().width, getHeight() + dialog.getFrameSize().height);
		dialog.center();
		dialog.activate();
	}
}
