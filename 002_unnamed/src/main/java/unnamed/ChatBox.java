/*
 * A line starts in the fading list and moves to the capped history through archive, or goes
 * straight there when archived is true. Typing and historyShown together decide visibility, and
 * each change to either calls updateShown. While typing, handleInput edits the input buffer and
 * consumes every key press. Enter hands the text to each input listener before setTyping(false)
 * clears it. paint draws the history only when expanded, then the fading lines, then the input
 * line.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

/**
 * The in-game chat window: recent lines fading out, the history while typing, and the line
 * being typed after its prompt. Enter sends the line to the input listeners, Escape drops it.
 */
public class ChatBox extends Window implements CommandResponder {
    /**
     * paint draws at most this many of the newest history lines, however long the history is.
     */
    private static final int SHOWN_HISTORY = 12;

    private final Font2 font;
    private final List listeners = new ArrayList();
    /** Lines still fading. */
    private final List lines = new ArrayList();
    private final List history = new ArrayList();
    private final StringBuilder input = new StringBuilder();
    private String prompt = "";
    private boolean typing;
    private boolean expanded;
    private boolean historyShown;
    /**
     * Only archive trims to this limit, so lowering it takes effect at the next archived line.
     */
    private int historyLimit = 100;
    /**
     * Printable characters typed after the input holds this many are ignored.
     */
    private int maxInputLength = 100;

    public ChatBox(GameScreen screen, Font2 font) {
        super(null, "Chat");
        this.font = font;
    }

    public void addInputListener(ChatInputHandler listener) {
        listeners.add(listener);
    }

    /**
     * @param archived  true to put the line straight into the history
     */
    public ChatLine addLine(String text, boolean archived) {
        // Lines added here are never marked as team lines.
        ChatLine line = new ChatLine(text, false);
        if (archived) {
            archive(line);
        } else {
            lines.add(line);
        }
        return line;
    }

    /** A command's answer, as a line of its own. */
    public void respond(String text, boolean success) {
        addLine(text, false);
    }

    public String getPrefix() {
        return "";
    }

    public String getErrorPrefix() {
        return ColorCode.toCode(Color2.NOTICE);
    }

    /** Moves a line to the history, dropping the oldest beyond the limit. */
    public void archive(ChatLine line) {
        // Removing the line from the fading list first keeps it from being drawn twice; a line not
        // in that list is simply added to the history.
        lines.remove(line);
        history.add(line);
        // With a limit of 100 and 101 lines, index 0, the oldest, is dropped.
        while (history.size() > historyLimit) {
            history.remove(0);
        }
    }

    public boolean hasFocus() {
        return typing;
    }

    public boolean isTyping() {
        return typing;
    }

    /**
     * The buffer is cleared both when typing opens and when it closes, so a half-typed line is
     * lost. Closing also collapses the expanded view.
     */
    public void setTyping(boolean typing) {
        this.typing = typing;
        if (!typing) {
            expanded = false;
        }
        input.setLength(0);
        updateShown();
    }

    /** Opens the box with room for the history, for typing. */
    public void setExpanded(boolean expanded) {
        // The field is set before setTyping, because setTyping(false) resets it; setExpanded(true)
        // both expands the box and starts typing.
        this.expanded = expanded;
        setTyping(expanded);
    }

    public boolean isHistoryShown() {
        return historyShown;
    }

    public void showHistory(boolean shown) {
        historyShown = shown;
        updateShown();
    }

    public void setHistoryLimit(int limit) {
        historyLimit = limit;
    }

    public void setMaxInputLength(int length) {
        maxInputLength = length;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    private void updateShown() {
        setVisible(typing || historyShown);
    }

    public void handleInput(InputEvent e) {
        // Returning without consuming lets other handlers see keys while the box is not typing.
        if (!typing || e.isConsumed() || !e.isKeyPressed()) {
            return;
        }
        int key = e.getKeyCode();
        if (key == Keyboard.KEY_RETURN || key == Keyboard.KEY_NUMPADENTER) {
            // The text is read before setTyping(false) clears the buffer.
            String text = input.toString();
            for (int i = 0; i < listeners.size(); i++) {
                ((ChatInputHandler) listeners.get(i)).onSubmit(text);
            }
            setTyping(false);
        } else if (key == Keyboard.KEY_ESCAPE) {
            setTyping(false);
        } else if (key == Keyboard.KEY_BACK) {
            if (input.length() > 0) {
                input.setLength(input.length() - 1);
            }
        } else if (e.getChar() >= 32 && input.length() < maxInputLength) {
            input.append((char) e.getChar());
        }
        // Every key press reaching this point is consumed, even one that changed nothing.
        e.consume();
    }

    protected void paint() {
        int lh = font.getLineHeight();
        // y starts one line height below height and drops by a line height per line, so the fading
        // lines continue where the history stops. The input line has its own fixed y of 2.
        int y = height - lh;
        if (expanded) {
            RenderState.setColor(0f, 0f, 0f, 0.5f);
            RenderState.fillRect(0, 0, width, height);
            // With 30 history lines this draws indices 18 to 29; with fewer than 12 it starts at
            // 0.
            for (int i = Math.max(0, history.size() - SHOWN_HISTORY); i < history.size(); i++) {
                drawLine(((ChatLine) history.get(i)).getText(), y, 1f);
                y -= lh;
            }
        }
        for (int i = 0; i < lines.size(); i++) {
            ChatLine l = (ChatLine) lines.get(i);
            drawLine(l.getText(), y, l.getAlpha());
            y -= lh;
        }
        if (typing) {
            // The default colour code stops the prompt's colour from carrying into the typed text;
            // the underscore marks the cursor.
            drawLine(prompt + " " + ColorCode.toCode(Color2.DEFAULT) + input + "_", 2, 1f);
        }
    }

    /** Draws text whose colour codes (ColorCode) set the colour of what follows. */
    private void drawLine(String text, int y, float alpha) {
        int x = 4;
        // The alpha passed in applies to every coloured segment, not only the first.
        RenderState.setColor(Color2.DEFAULT, alpha);
        int start = 0;
        while (start < text.length()) {
            int mark = text.indexOf(ColorCode.MARK, start);
            int end = mark < 0 ? text.length() : mark;
            String part = text.substring(start, end);
            font.draw(part, x, y);
            x += font.getWidth(part);
            // A code is the mark plus six hex digits. If fewer than six characters follow the last
            // mark, drawing stops there, so the mark and its tail are not drawn.
            if (mark < 0 || mark + 7 > text.length()) {
                break;
            }
            // For "ab" + mark + "ff0000cd", "ab" is drawn, then ff0000 sets red 1, green 0, blue
            // 0, and "cd" is drawn in red from index 9.
            int rgb = Integer.parseInt(text.substring(mark + 1, mark + 7), 16);
            RenderState.setColor(((rgb >> 16) & 255) / 255f, ((rgb >> 8) & 255) / 255f,
                    (rgb & 255) / 255f, alpha);
            start = mark + 7;
        }
    }
}
