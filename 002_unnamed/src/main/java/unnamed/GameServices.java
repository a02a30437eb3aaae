/*
 * Answers the ContextProvider queries with fixed values: every list getter hands back one shared
 * immutable empty list, the texture, input, session, config and viewport getters return null, and
 * the bars, colours and fonts are looked up from UiStyle on each call rather than cached. Its only
 * state of its own is the handler list, changed by addHandler and removeHandler, and the text
 * field skin built once from the resources given at construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The client's ContextProvider. The skins, insets, fonts and colours used by the dialogs come from
 * UiStyle; the icons, viewports and session objects no caller reads yet are null, the lists empty.
 */
public class GameServices implements ContextProvider {
    /**
     * Collections.EMPTY_LIST is immutable and shared, so a caller that tries to add to any list
     * returned here gets an UnsupportedOperationException, not a private list to fill.
     */
    private static final List EMPTY = Collections.EMPTY_LIST;
    /**
     * Made once at class load; getCamera returns this same object to every caller of every
     * GameServices.
     */
    private static final Insets2 INSETS = new Insets2(2, 2, 6);

    private final ResourceContext resources;
    private final AudioPlayer audio;
    private final List handlers = new ArrayList();
    /** The text fields' skin, one for the resources of this context. */
    private final TextFieldSkin textFieldSkin;

    public GameServices(ResourceContext resources, AudioPlayer audio) {
        this.resources = resources;
        this.audio = audio;
        // Built here, once, so getTextFieldSkin returns the same skin for the life of this context
        // instead of a new one per call.
        textFieldSkin = new TextFieldSkin(resources);
    }

    public SessionState getSession() {
        return null;
    }

    public List getObjects() {
        return EMPTY;
    }

    public List getSprites() {
        return EMPTY;
    }

    public List getPlayers() {
        return EMPTY;
    }

    public List getEnemies() {
        return EMPTY;
    }

    public Texture getBackground() {
        return null;
    }

    public Texture getForeground() {
        return null;
    }

    public List getParticles() {
        return EMPTY;
    }

    public List getShots() {
        return EMPTY;
    }

    public BackdropFill getHealthBar() {
        return UiStyle.panelBackground();
    }

    /**
     * getShieldBar, getPowerBar and getTimerBar all return UiStyle.fieldBackground(), and
     * getHealthBar and getStatusBar return UiStyle.panelBackground(), so these bars cannot be
     * styled apart here.
     */
    public BackdropFill getShieldBar() {
        return UiStyle.fieldBackground();
    }

    public Insets2 getCamera() {
        return INSETS;
    }

    public List getWalls() {
        return EMPTY;
    }

    public List getDoors() {
        return EMPTY;
    }

    public Texture getCursor() {
        return null;
    }

    public Color2 getTint() {
        return UiStyle.panelForeground();
    }

    public BackdropFill getPowerBar() {
        return UiStyle.fieldBackground();
    }

    public BackdropFill getTimerBar() {
        return UiStyle.fieldBackground();
    }

    public List getTriggers() {
        return EMPTY;
    }

    public List getLinks() {
        return EMPTY;
    }

    public Color2 getAmbient() {
        return UiStyle.fieldForeground();
    }

    /**
     * getLevelData, getWorld and getMapData all return UiStyle.font(), so the three never differ.
     */
    public Font2 getLevelData() {
        return UiStyle.font();
    }

    public void addHandler(Widget handler) {
        handlers.add(handler);
    }

    /**
     * Drops only the first entry equal to the handler, so a widget added twice must be removed
     * twice; removing one never added leaves the list unchanged.
     */
    public void removeHandler(Widget handler) {
        handlers.remove(handler);
    }

    /**
     * The index is UiStyle's spacing value, not a count kept by this class, so it follows whatever
     * UiStyle.spacing() returns.
     */
    public int getLevelIndex() {
        return UiStyle.spacing();
    }

    public List getMarkers() {
        return EMPTY;
    }

    public List getRegions() {
        return EMPTY;
    }

    public InputSource getInput() {
        return null;
    }

    public Color2 getTextColor() {
        return UiStyle.textColor();
    }

    /**
     * Fog and text colour both come from UiStyle.textColor(), so the two cannot differ here.
     */
    public Color2 getFog() {
        return UiStyle.textColor();
    }

    public Font2 getWorld() {
        return UiStyle.font();
    }

    public BackdropFill getStatusBar() {
        return UiStyle.panelBackground();
    }

    public List getFloors() {
        return EMPTY;
    }

    public List getCeilings() {
        return EMPTY;
    }

    public List getBeams() {
        return EMPTY;
    }

    public List getBlocks() {
        return EMPTY;
    }

    public List getPickups() {
        return EMPTY;
    }

    public List getDecals() {
        return EMPTY;
    }

    public List getLights() {
        return EMPTY;
    }

    public List getSounds() {
        return EMPTY;
    }

    public List getPortals() {
        return EMPTY;
    }

    public List getNpcs() {
        return EMPTY;
    }

    public Texture getLayer1() {
        return null;
    }

    public Texture getLayer2() {
        return null;
    }

    public Texture getLayer3() {
        return null;
    }

    public Texture getLayer4() {
        return null;
    }

    public Texture getLayer5() {
        return null;
    }

    public Texture getLayer6() {
        return null;
    }

    public Texture getLayer7() {
        return null;
    }

    public Texture getLayer8() {
        return null;
    }

    public Texture getLayer9() {
        return null;
    }

    public Texture getLayer10() {
        return null;
    }

    public Texture getLayer11() {
        return null;
    }

    public Font2 getMapData() {
        return UiStyle.font();
    }

    public Texture getLayer12() {
        return null;
    }

    public List getTasks() {
        return EMPTY;
    }

    public List getQueues() {
        return EMPTY;
    }

    public Texture getLayer13() {
        return null;
    }

    public List getBuffers() {
        return EMPTY;
    }

    public List getPending() {
        return EMPTY;
    }

    public InputSource getKeys() {
        return null;
    }

    public GameConfig getConfig() {
        return null;
    }

    public SessionState getSessionState() {
        return null;
    }

    public ViewportInfo getViewport() {
        return null;
    }

    public ViewportInfo getDefaultViewport() {
        return null;
    }

    public Texture getLayer14() {
        return null;
    }

    public TextFieldSkin getTextFieldSkin() {
        return textFieldSkin;
    }
}
