package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

/**
 * The loadout overlay shown before a spawn: the loadout slots, the slot selected, and the class
 * editor for a slot. Up and Down move the selection, Enter chooses the slot (to the selection
 * listener), Escape closes.
 */
public class RoundOverlay extends Window {
    private final GameInstance game;
    final SelectionListener selectionListener;
    private final ClassScreen classScreen = new ClassScreen();
    private Loadout[] loadouts;
    private int selected = -1;
    /** What its window (MenuScreenProxy) draws: slot buttons, lock icons with levels, badges. */
    float scale = 1f;
    List buttons = new ArrayList();
    List levelPositions = new ArrayList();
    List levels = new ArrayList();
    Texture levelIcon;
    List firstMarkerPositions = new ArrayList();
    Texture firstMarker;
    List secondMarkerPositions = new ArrayList();
    Texture secondMarker;
    Font2 font;
    final ControlConfig bindings;
    final Spawn effects = new Spawn();

    public RoundOverlay(GameInstance game, SelectionListener listener, Loadout[] loadouts) {
        super(null, "Choose Loadout");
        this.game = game;
        this.selectionListener = listener;
        this.loadouts = loadouts;
        this.bindings = game.getOptions().getControls().getBindings();
    }

    /** The slot's plane is not unlocked yet. */
    boolean isLocked(int slot) {
        return isAvailable(slot) && !game.getScene().isUnlocked(loadouts[slot].getPlane());
    }

    boolean isAvailable(int slot) {
        return loadouts != null && slot < loadouts.length;
    }

    /** Its window closed: back to the slot list. */
    void cleanup() {
        refresh();
    }

    public void setLoadouts(Loadout[] loadouts) {
        this.loadouts = loadouts;
    }

    public void setVisible(boolean visible) {
        if (visible) {
            setSize(400, 40 + 20 * loadouts.length);
            center();
        }
        super.setVisible(visible);
        if (!visible) {
            refresh();
        }
    }

    public void handleInput(InputEvent e) {
        if (!visible || e.isConsumed() || e.isMouse() || !e.isPressed()) {
            return;
        }
        int key = e.getKeyCode();
        if (key == Keyboard.KEY_UP || key == Keyboard.KEY_DOWN) {
            selected = Geometry.wrap(selected + (key == Keyboard.KEY_UP ? -1 : 1), 0, loadouts.length);
        } else if (key == Keyboard.KEY_RETURN && selected >= 0) {
            selectionListener.onSelect(selected);
        } else if (key == Keyboard.KEY_ESCAPE) {
            setVisible(false);
        }
        e.consume();
    }

    protected void paint() {
        RenderState.setColor(0f, 0f, 0f, 0.7f);
        RenderState.fillRect(0, 0, width, height);
        Font2 f = getFont();
        for (int i = 0; i < loadouts.length; i++) {
            RenderState.setColor(i == selected ? Color2.HIGHLIGHT : Color2.TEXT);
            f.draw((i == selected ? "> " : "") + (i + 1) + ". " + loadouts[i].getPlane().getName(), 10,
                    height - 30 - 20 * i);
        }
    }

    /** Back to the slot list: no slot selected, the class editor closed. */
    public void refresh() {
        selected = -1;
        classScreen.setSelected(null);
        classScreen.getPanel().setPerks(new ArrayList());
    }

    public void selectSlot(int slot) {
        selected = slot;
    }

    /** A slot is selected and the class editor is closed. */
    public boolean isSelecting() {
        return visible && selected >= 0 && !isShowing();
    }

    /** The class editor is open. */
    public boolean isShowing() {
        return visible && classScreen.getSelected() != null;
    }

    /** The class editor's perk list is open. */
    public boolean isHiding() {
        return isShowing() && !classScreen.getPanel().getPerks().isEmpty();
    }

    public ClassScreen getClassScreen() {
        return classScreen;
    }
}
