/*
 * Declares accessors, without implementation, for the state shared across the game: world contents
 * as raw Lists, fourteen numbered texture layers, bars as BackdropFill, colours, fonts, input
 * sources, viewports and configuration. It also declares a pair of methods that register and
 * unregister Widget handlers. Nothing here fixes call order or how results are produced; that
 * rests with the implementing class.
 */
package unnamed;

import java.util.List;

/**
 * What GameContext hands out: the look of the GL interface (skins, insets, fonts, colours) and the
 * shared lists and handlers of the game. GameServices is the client's one.
 */
public interface ContextProvider {
    SessionState getSession();
    /**
     * Every List is raw, so callers cast each element they take out, and the element class of each
     * list is set only by the implementation.
     */
    List getObjects();
    List getSprites();
    List getPlayers();
    List getEnemies();
    Texture getBackground();
    Texture getForeground();
    List getParticles();
    List getShots();
    BackdropFill getHealthBar();
    BackdropFill getShieldBar();
    Insets2 getCamera();
    List getWalls();
    List getDoors();
    Texture getCursor();
    Color2 getTint();
    BackdropFill getPowerBar();
    BackdropFill getTimerBar();
    List getTriggers();
    List getLinks();
    Color2 getAmbient();
    Font2 getLevelData();
    /**
     * Pairs with removeHandler; this contract does not say what happens to duplicates or to
     * unknown handlers.
     */
    void addHandler(Widget handler);
    void removeHandler(Widget handler);
    int getLevelIndex();
    List getMarkers();
    List getRegions();
    InputSource getInput();
    Color2 getFog();
    Font2 getWorld();
    BackdropFill getStatusBar();
    Color2 getTextColor();
    List getFloors();
    List getCeilings();
    List getBeams();
    List getBlocks();
    List getPickups();
    List getDecals();
    List getLights();
    List getSounds();
    List getPortals();
    List getNpcs();
    Texture getLayer1();
    Texture getLayer2();
    Texture getLayer3();
    Texture getLayer4();
    Texture getLayer5();
    Texture getLayer6();
    Texture getLayer7();
    Texture getLayer8();
    Texture getLayer9();
    Texture getLayer10();
    Texture getLayer11();
    Font2 getMapData();
    Texture getLayer12();
    List getTasks();
    List getQueues();
    Texture getLayer13();
    List getBuffers();
    List getPending();
    InputSource getKeys();
    GameConfig getConfig();
    /**
     * Returns the same type as getSession; nothing here says whether both return the same object.
     */
    SessionState getSessionState();
    ViewportInfo getViewport();
    ViewportInfo getDefaultViewport();
    Texture getLayer14();
    TextFieldSkin getTextFieldSkin();
}
