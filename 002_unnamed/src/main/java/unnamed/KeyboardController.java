package unnamed;

/**
 * The console overlay: a window with an input line, opened and closed with the overlay key.
 */
public class KeyboardController extends Window {
    private final Panel panel;
    private final TextField input;

    public KeyboardController(CommandRegistry commands) {
        super(null, "Console");
        this.panel = this.createPanel(0, 0);
        this.input = new TextField("", this.panel.getFont());
        this.panel.add(this.input);
    }

    /**
     * The content and the input line are fitted to the window's size, and the input takes the keys.
     */
    public void onOpen() {
        this.panel.setSize(this.getContentSize());
        this.input.setSize(this.getContentSize().width, this.input.getHeight());
        this.input.requestFocus();
    }
}
