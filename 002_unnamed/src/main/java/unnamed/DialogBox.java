package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The tutorial's dialog: runs a queue of tasks one after the other and shows the text of the last
 * one that had any. The current task is polled once per update; when isEnabled reports it done,
 * it is stopped and the next one starts.
 */
public class DialogBox {
    public static final String END_COLOR = ColorCode.toCode(Color2.DEFAULT);

    /** Top centre of the text on the 1024x768 screen (y up). */
    private static final int X = 512;
    private static final int Y = 700;

    private final ResourceContext context;
    private final List queue = new ArrayList();
    private Task current;
    private String text = "";
    private boolean active = true;

    public DialogBox(ResourceContext context) {
        this.context = context;
    }

    /** The key name in the highlight colour. */
    public static String highlight(Object key) {
        return ColorCode.toCode(Color2.HIGHLIGHT) + key + END_COLOR;
    }

    /** Starts the task now, in place of the current one; the queue stays. */
    public void show(Task task) {
        current = task;
        if (task.getText().length() > 0) {
            text = task.getText();
        }
    }

    public void enqueue(Task task) {
        if (current == null) {
            show(task);
        } else {
            queue.add(task);
        }
    }

    public void clear() {
        queue.clear();
        current = null;
        text = "";
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void update() {
        // A stopped task may clear the dialog and queue new tasks (OwnerStopTask moves the
        // tutorial on), so the next task is taken only when stop left none current.
        while (current != null && current.isEnabled()) {
            Task done = current;
            current = null;
            done.stop();
            if (current == null && !queue.isEmpty()) {
                show((Task) queue.remove(0));
            }
        }
    }

    public void render(float dt) {
        if (!active || text.length() == 0) {
            return;
        }
        Font2 font = context.getFont(FontIds.NOTICE);
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            font.draw(lines[i], X, Y - i * font.getLineHeight(), Font2.HCENTER | Font2.TOP);
        }
        if (current instanceof MessageStep && ((MessageStep) current).pointer != null) {
            Anchor pointer = ((MessageStep) current).pointer;
            pointer.updatePosition(dt);
            font.draw("<", pointer.getX(), pointer.getY(), Font2.LEFT | Font2.VCENTER);
        }
    }
}
