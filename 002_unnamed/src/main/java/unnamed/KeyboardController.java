package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

/**
 * The console overlay: a window with an input line, opened and closed with the overlay key.
 * Enter runs the line as a command; the command's answers show above the line.
 */
public class KeyboardController extends Window implements CommandResponder {
    private static final int SHOWN_LINES = 12;

    private final Panel panel;
    private final TextField input;
    private final CommandRegistry commands;
    private final Label output = new Label("");
    private final List lines = new ArrayList();

    public KeyboardController(CommandRegistry commands) {
        super(null, "Console");
        this.commands = commands;
        this.panel = this.createPanel(0, 0);
        this.input = new TextField("", this.panel.getFont());
        this.panel.add(this.input);
        this.panel.add(this.output);
    }

    /**
     * The content and the input line are fitted to the window's size, and the input takes the keys.
     */
    public void onOpen() {
        this.panel.setSize(this.getContentSize());
        this.input.setSize(this.getContentSize().width, this.input.getHeight());
        this.output.setLocation(4, this.input.getHeight() + 2);
        this.input.requestFocus();
    }

    public void onKeyPress(InputEvent e) {
        int key = e.getKeyCode();
        if ((key == Keyboard.KEY_RETURN || key == Keyboard.KEY_NUMPADENTER) && this.input.getText().trim().length() > 0) {
            String line = this.input.getText();
            this.input.setText("");
            respond("> " + line, true);
            this.commands.run(line, this);
            e.consume();
        }
    }

    public void respond(String text, boolean success) {
        this.lines.add(text);
        while (this.lines.size() > SHOWN_LINES) {
            this.lines.remove(0);
        }
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < this.lines.size(); i++) {
            shown.append(i == 0 ? "" : "\n").append(this.lines.get(i));
        }
        this.output.setText(shown.toString());
        this.output.setSize(this.output.getPreferredSize());
    }

    public String getPrefix() {
        return "";
    }

    public String getErrorPrefix() {
        return "Error: ";
    }
}
