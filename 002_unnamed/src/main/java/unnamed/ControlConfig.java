/*
 * Lists the game's controls as public BindingSet fields, each made from a display label and an
 * LWJGL key code. It also groups some of those same sets into the confirm and spawn lists.
 * ControlSettings finds the controls by reflection over the public BindingSet fields, so adding
 * such a field makes it a saved control.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

/**
 * The key bindings of the game, with their default keys.
 */
public class ControlConfig {
    /**
     * The label also forms the saved options key: spaces are dropped and "key" is prefixed, so
     * "Turn Left" is stored as keyTurnLeft, and changing a label orphans settings already saved
     * under the old key.
     */
    public BindingSet left = new BindingSet("Turn Left", Keyboard.KEY_LEFT);
    public BindingSet right = new BindingSet("Turn Right", Keyboard.KEY_RIGHT);
    public BindingSet up = new BindingSet("Throttle Up", Keyboard.KEY_UP);
    public BindingSet down = new BindingSet("Throttle Down", Keyboard.KEY_DOWN);
    public BindingSet firePrimary = new BindingSet("Fire Primary", Keyboard.KEY_LCONTROL);
    public BindingSet fireSecondary = new BindingSet("Fire Secondary", Keyboard.KEY_LSHIFT);
    public BindingSet usePowerup = new BindingSet("Use Powerup", Keyboard.KEY_SPACE);
    public BindingSet menuKey = new BindingSet("Menu", Keyboard.KEY_ESCAPE);
    public BindingSet chatAll = new BindingSet("Chat", Keyboard.KEY_RETURN);
    public BindingSet chatTeam = new BindingSet("Team Chat", Keyboard.KEY_Y);
    public BindingSet teamMenu = new BindingSet("Team Menu", Keyboard.KEY_M);
    /**
     * The stored key comes from the label, not the field, so this set is saved as keyLoadoutMenu.
     */
    public BindingSet spawn = new BindingSet("Loadout Menu", Keyboard.KEY_N);
    public BindingSet scoreboard = new BindingSet("Scoreboard", Keyboard.KEY_TAB);
    public BindingSet toggleCamera = new BindingSet("Camera Mode", Keyboard.KEY_C);
    public BindingSet nextTarget = new BindingSet("Next Target", Keyboard.KEY_X);
    public BindingSet previousTarget = new BindingSet("Previous Target", Keyboard.KEY_Z);
    public BindingSet screenshotKey = new BindingSet("Screenshot", Keyboard.KEY_F12);
    public BindingSet overlayKey = new BindingSet("Overlay", Keyboard.KEY_F10);

    /** Keys that click the focused button of a menu moved through with the arrow keys. */
    public List confirmKeys = new ArrayList();

    /** Keys that spawn from the death screen. */
    public List spawnKeys = new ArrayList();

    /**
     * The lists hold the very BindingSet objects of the fields, and ControlSettings.read refills
     * those sets in place. Rebinding firePrimary therefore also changes both spawning and menu
     * confirming.
     */
    public ControlConfig() {
        spawnKeys.add(firePrimary);
        spawnKeys.add(fireSecondary);
        confirmKeys.add(firePrimary);
        confirmKeys.add(usePowerup);
    }
}
