package unnamed;

/**
 * The look shared by the dialogs: spacing, field and panel sizes, fonts and colours.
 */
public class UiStyle {

	private static final BackdropFill PANEL = new BackdropFill(new Color2(0.12f, 0.12f, 0.14f, 0.95f));
	private static final BackdropFill FIELD = new BackdropFill(new Color2(0.3f, 0.3f, 0.33f, 1f));
	private static final Color2 TEXT = new Color2(0.9f, 0.9f, 0.9f, 1f);
	private static final Translator TRANSLATOR = new Translator();

	/** The space between neighbouring widgets. */
	public static int spacing() {
		return 8;
	}

	public static Font2 font() {
		return Font2.get(FontIds.DEFAULT);
	}

	public static Color2 textColor() {
		return TEXT;
	}

	public static int fieldWidth() {
		return 200;
	}

	public static int fieldHeight() {
		return font().getLineHeight() + 10;
	}

	public static int panelWidth() {
		return 500;
	}

	public static int panelHeight() {
		return 340;
	}

	public static BackdropFill panelBackground() {
		return PANEL;
	}

	public static BackdropFill fieldBackground() {
		return FIELD;
	}

	public static Color2 panelForeground() {
		return TEXT;
	}

	public static Color2 fieldForeground() {
		return Color2.WHITE;
	}

	/** Takes away the error frame of markInvalid. */
	public static void markValid(Widget widget) {
		widget.invalid = false;
	}

	/** Frames the widget in the error colour. */
	public static void markInvalid(Widget widget) {
		widget.invalid = true;
	}

	public static Translator translator() {
		return TRANSLATOR;
	}

	/**
	 * Puts shown text into the user's language. There are no translations yet, so the text stays
	 * as it is.
	 */
	public static class Translator {

		public String translate(String text) {
			return text;
		}
	}
}
