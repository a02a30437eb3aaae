package unnamed;

/**
 * A window with a message and a row of buttons. Each button tells the handler (the clicked
 * button is the event source); with auto close the dialog also hides.
 */
public class MessageDialog extends Window {

	private static final Color2 ERROR_TEXT = new Color2(1f, 0.6f, 0.6f, 1f);
	private boolean autoClose;

	/**
	 * keys holds an Alt shortcut per button; icon is drawn left of the message when given.
	 */
	public MessageDialog(Window owner, String message, String title, MessageType type,
			ActionListener2 handler, String[] labels, int[] keys, Texture icon) {
		super(owner, title);
		setModal(true);
		Panel panel = createPanel(0, 0);
		panel.add(UiStyle.panelBackground(), new Insets2(0, 0, 0));
		int gap = UiStyle.spacing();
		Button[] buttons = new Button[labels.length];
		int rowWidth = -gap;
		for (int i = 0; i < labels.length; i++) {
			buttons[i] = panel.addButton(labels[i], 0, gap);
			buttons[i].setWidth(70);
			if (keys != null && i < keys.length)
				buttons[i].setShortcutKey(keys[i]);
			if (handler != null)
				buttons[i].addListener(handler);
			buttons[i].addListener(new CloseListener());
			rowWidth += buttons[i].getWidth() + gap;
		}
		if (buttons.length > 0)
			buttons[0].setDefault(true);
		if (buttons.length > 1)
			buttons[buttons.length - 1].setCancel(true);
		Font2 font = UiStyle.font();
		Label text = panel.addStyledLabel(Label.wrap(message == null ? "" : message, font, 400),
				font, type == MessageType.ERROR ? ERROR_TEXT : UiStyle.textColor(), 0, 0);
		int iconWidth = icon == null ? 0 : icon.getWidth() + gap;
		int width = Math.max(rowWidth, iconWidth + text.getWidth()) + 2 * gap;
		int buttonsHeight = buttons.length > 0 ? buttons[0].getHeight() : 0;
		text.setLocation(gap + iconWidth, 2 * gap + buttonsHeight);
		int x = (width - rowWidth) / 2;
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setLocation(x, gap);
			x += buttons[i].getWidth() + gap;
		}
		if (icon != null) {
			IconView view = new IconView(icon);
			panel.add(view);
			view.setLocation(gap, text.getLocation().y + text.getHeight() - icon.getHeight());
		}
		int height = text.getLocation().y + text.getHeight() + gap;
		setSize(width + getFrameSize().width, height + getFrameSize().height);
		panel.setSize(getContentSize());
	}

	/** With auto close, any button closes the dialog. */
	public void setAutoClose(boolean autoClose) {
		this.autoClose = autoClose;
		setCloseable(autoClose);
	}

	public void setAlwaysOnTop(boolean onTop) {
		if (onTop)
			requestFocus();
	}

	/** Shows the dialog in the middle of the screen. */
	public void show() {
		center();
		activate();
	}

	private class CloseListener implements ActionListener2 {
		public void onEvent(ActionEvent2 e) {
			if (autoClose && e.getType() == ActionType.BUTTON_CLICKED)
				dispose();
		}
	}

	/** Draws a texture as a widget. */
	static class IconView extends Widget {
		private final Texture texture;

		IconView(Texture texture) {
			this.texture = texture;
			setSize(texture.getWidth(), texture.getHeight());
		}

		protected void paint() {
			RenderState.setColor(Color2.WHITE);
			texture.draw();
		}
	}
}
