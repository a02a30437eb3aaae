package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * The loadout overlay shown before a spawn: a button for each loadout slot, a locked slot marked
 * with its plane's level, and the class editor for a slot. Its window (MenuScreenProxy) moves the
 * focus between the slot buttons by the bindings, clicks the focused one by a confirm key and
 * takes a digit for a slot; a click on a free slot chooses it (to the selection listener), Escape
 * closes.
 */
public class RoundOverlay extends Panel {
    private final GameInstance game;
    final SelectionListener selectionListener;
    private final ClassScreen classScreen = new ClassScreen();
    private Loadout[] loadouts;
    private final MenuScreenProxy window;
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
    Font2 font = UiStyle.font();
    final ControlConfig bindings;
    final Spawn effects = new Spawn();

    public RoundOverlay(GameInstance game, SelectionListener listener, Loadout[] loadouts) {
        this.game = game;
        this.selectionListener = listener;
        this.loadouts = loadouts;
        this.bindings = game.getOptions().getControls().getBindings();
        levelIcon = game.getGameContext().loadTexture("images/altitude_ui_images/lock.png");
        window = new MenuScreenProxy(this, null);
        window.setCloseable(true);
        window.add(this);
    }

    /** The slot's plane is not unlocked yet. */
    boolean isLocked(int slot) {
        return isAvailable(slot) && !game.getUnlockTracker().isUnlocked(loadouts[slot].getPlane());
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
            layoutSlots();
        }
        window.setVisible(visible);
    }

    public boolean isVisible() {
        return window.isVisible();
    }

    /** A button for each slot, top down, in the middle of the screen; a lock beside a locked one. */
    private void layoutSlots() {
        for (int i = 0; i < buttons.size(); i++) {
            remove((Widget) buttons.get(i));
        }
        buttons.clear();
        levelPositions.clear();
        levels.clear();
        setSize(400, 50 + 40 * loadouts.length);
        setLocation((1024 - width) / 2, (768 - height) / 2);
        ActionListener2 choose = new ActionListener2() {
            public void onEvent(ActionEvent2 e) {
                int slot = buttons.indexOf(e.getSource());
                if (e.getType() == ActionType.BUTTON_CLICKED && !isLocked(slot)) {
                    selectionListener.onSelect(slot);
                }
            }
        };
        for (int i = 0; i < loadouts.length; i++) {
            Button b = addButton((i + 1) % 10 + ". " + loadouts[i].getPlane().getName(), 10, height - 60 - 40 * i);
            b.setSize(width - 80, b.getHeight());
            b.addListener(choose);
            buttons.add(b);
            if (isLocked(i)) {
                levelPositions.add(new Point(x + width - 35, y + b.y + b.getHeight()));
                levels.add(Integer.valueOf(loadouts[i].getPlane().getRequiredLevel()));
            }
        }
    }

    protected void paint() {
        RenderState.setColor(0f, 0f, 0f, 0.7f);
        RenderState.fillRect(0, 0, width, height);
        RenderState.setColor(Color2.TEXT);
        getFont().draw("Choose Loadout", width / 2, height - 12, Font2.HCENTER | Font2.VCENTER);
        super.paint();
    }

    /** Back to the slot list: no slot focused, the class editor closed. */
    public void refresh() {
        super.refresh();
        window.setFocused(null);
        classScreen.setSelected(null);
        classScreen.getPanel().setPerks(new ArrayList());
    }

    /** Focuses the slot's button. */
    public void selectSlot(int slot) {
        if (slot >= 0 && slot < buttons.size()) {
            ((Button) buttons.get(slot)).requestFocus();
        }
    }

    /** A slot is focused and the class editor is closed. */
    public boolean isSelecting() {
        return isVisible() && buttons.contains(window.getFocused()) && !isShowing();
    }

    /** The class editor is open. */
    public boolean isShowing() {
        return isVisible() && classScreen.getSelected() != null;
    }

    /** The class editor's perk list is open. */
    public boolean isHiding() {
        return isShowing() && !classScreen.getPanel().getPerks().isEmpty();
    }

    public ClassScreen getClassScreen() {
        return classScreen;
    }
}
