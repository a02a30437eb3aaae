package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The windows of the client's GL interface. Windows add and remove themselves in getWindows();
 * this draws the visible ones by z order and hands them input, top first.
 */
public class AppContext {
    private static AppContext instance;

    private final List windows = new ArrayList();

    private static final Comparator BY_Z = new Comparator() {
        public int compare(Object a, Object b) {
            return ((Window) a).getZ() - ((Window) b).getZ();
        }
    };

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /** Forgets all windows, for a restart in the same process. */
    public static synchronized void reset() {
        instance = null;
    }

    public void initialize() {
        RenderState.reset();
    }

    public List getWindows() {
        return windows;
    }

    /** The visible windows, lowest z first. */
    private List visible() {
        List list = new ArrayList();
        for (int i = 0; i < windows.size(); i++) {
            Window w = (Window) windows.get(i);
            if (w.isVisible()) {
                list.add(w);
            }
        }
        Collections.sort(list, BY_Z);
        return list;
    }

    /** The visible window on top, or null. */
    public Window getActiveWindow() {
        List list = visible();
        return list.isEmpty() ? null : (Window) list.get(list.size() - 1);
    }

    /** One tick. */
    public void update() {
        List list = visible();
        for (int i = 0; i < list.size(); i++) {
            ((Window) list.get(i)).update(1f);
        }
    }

    public void render(float delta) {
        RenderState.reset();
        List list = visible();
        for (int i = 0; i < list.size(); i++) {
            ((Window) list.get(i)).render(delta);
        }
    }

    public void handleInput(InputEvent e) {
        handleEvent(e);
    }

    /**
     * Offered from the top window down, until one consumes it or a modal window has had it.
     */
    public void handleEvent(Event e) {
        List list = visible();
        for (int i = list.size() - 1; i >= 0 && !e.isConsumed(); i--) {
            Window w = (Window) list.get(i);
            w.handleEvent(e);
            if (w.isModal()) {
                break;
            }
        }
    }
}
