package unnamed;

import java.util.ArrayList;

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

    public RoundOverlay(GameInstance game, SelectionListener listener, Loadout[] loadouts) {
        this.game = game;
        this.selectionListener = listener;
        this.loadouts = loadouts;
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
