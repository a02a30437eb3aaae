package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The loadout overlay shown before a spawn: the loadout slots, the slot selected, and the class
 * editor for a slot. Choices go to the selection listener.
 */
public class RoundOverlay {
    private final GameInstance game;
    final SelectionListener selectionListener;
    private final ClassScreen classScreen = new ClassScreen();
    private Loadout[] loadouts;
    private boolean visible;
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

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            refresh();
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
