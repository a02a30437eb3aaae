/*
 * A static front for the game's shared services. install stores a ContextProvider and a Registry
 * in static fields, and most getters forward straight to that provider, so install must run before
 * any of them is called. getRegistry returns the stored registry itself. The server browser
 * styling methods do not use the provider: they read UiStyle, build new insets, load the sort
 * arrow texture on each call, or return the single CountryFlags instance that all callers share.
 */
package unnamed;

import java.util.List;

/**
 * Global context provider for the game with useful dependencies.
 */
public class GameContext {
	/**
	 * Null until install is called; every forwarding method reads it.
	 */
	private static ContextProvider provider;

	/**
	 * Stored apart from the provider; only getRegistry reads it.
	 */
	private static Registry registry;

	/**
	 * The private constructor leaves only the static members for use.
	 */
	private GameContext() {
	}

	public static ContextProvider getProvider() {
		return provider;
	}

	/**
	 * Replaces both values at once; because they are static, later calls see the new pair
	 * everywhere.
	 */
	public static void install(final ContextProvider provider, final Registry registry) {
		GameContext.provider = provider;
		GameContext.registry = registry;
	}

	/**
	 * Returns the current session information.
	 * 
	 * @return the session information.
	 */
	public static SessionState getSession() {
		return provider.getSession();
	}

	public static List getObjects() {
		return provider.getObjects();
	}

	public static List getSprites() {
		return provider.getSprites();
	}

	public static List getPlayers() {
		return provider.getPlayers();
	}

	public static List getEnemies() {
		return provider.getEnemies();
	}

	public static Texture getBackground() {
		return provider.getBackground();
	}

	public static Texture getForeground() {
		return provider.getForeground();
	}

	public static List getParticles() {
		return provider.getParticles();
	}

	public static List getShots() {
		return provider.getShots();
	}

	public static BackdropFill getHealthBar() {
		return provider.getHealthBar();
	}

	public static BackdropFill getShieldBar() {
		return provider.getShieldBar();
	}

	public static Insets2 getCamera() {
		return provider.getCamera();
	}

	public static List getWalls() {
		return provider.getWalls();
	}

	public static List getDoors() {
		return provider.getDoors();
	}

	public static Texture getCursor() {
		return provider.getCursor();
	}

	public static Color2 getTint() {
		return provider.getTint();
	}

	public static BackdropFill getPowerBar() {
		return provider.getPowerBar();
	}

	public static BackdropFill getTimerBar() {
		return provider.getTimerBar();
	}

	public static List getTriggers() {
		return provider.getTriggers();
	}

	public static List getLinks() {
		return provider.getLinks();
	}

	public static Color2 getAmbient() {
		return provider.getAmbient();
	}

	public static Font2 getLevelData() {
		return provider.getLevelData();
	}

	/**
	 * Handler registration goes to the installed provider, so handlers added before a later
	 * install stay with the old provider.
	 */
	public static void addHandler(final Widget handler) {
		provider.addHandler(handler);
	}

	public static void removeHandler(final Widget handler) {
		provider.removeHandler(handler);
	}

	public static int getLevelIndex() {
		return provider.getLevelIndex();
	}

	public static List getMarkers() {
		return provider.getMarkers();
	}

	public static List getRegions() {
		return provider.getRegions();
	}

	public static InputSource getInput() {
		return provider.getInput();
	}

	public static Color2 getFog() {
		return provider.getFog();
	}

	public static Font2 getWorld() {
		return provider.getWorld();
	}

	public static Color2 getTextColor() {
		return provider.getTextColor();
	}

	public static BackdropFill getStatusBar() {
		return provider.getStatusBar();
	}

	public static List getFloors() {
		return provider.getFloors();
	}

	public static List getCeilings() {
		return provider.getCeilings();
	}

	public static List getBeams() {
		return provider.getBeams();
	}

	public static List getBlocks() {
		return provider.getBlocks();
	}

	public static List getPickups() {
		return provider.getPickups();
	}

	public static List getDecals() {
		return provider.getDecals();
	}

	public static List getLights() {
		return provider.getLights();
	}

	public static List getSounds() {
		return provider.getSounds();
	}

	public static List getPortals() {
		return provider.getPortals();
	}

	public static List getNpcs() {
		return provider.getNpcs();
	}

	public static Texture getLayer1() {
		return provider.getLayer1();
	}

	public static Texture getLayer2() {
		return provider.getLayer2();
	}

	public static Texture getLayer3() {
		return provider.getLayer3();
	}

	public static Texture getLayer4() {
		return provider.getLayer4();
	}

	public static Texture getLayer5() {
		return provider.getLayer5();
	}

	public static Texture getLayer6() {
		return provider.getLayer6();
	}

	public static Texture getLayer7() {
		return provider.getLayer7();
	}

	public static Texture getLayer8() {
		return provider.getLayer8();
	}

	public static Texture getLayer9() {
		return provider.getLayer9();
	}

	public static Texture getLayer10() {
		return provider.getLayer10();
	}

	public static Texture getLayer11() {
		return provider.getLayer11();
	}

	public static Font2 getMapData() {
		return provider.getMapData();
	}

	public static Texture getLayer12() {
		return provider.getLayer12();
	}

	public static Registry getRegistry() {
		return registry;
	}

	public static List getTasks() {
		return provider.getTasks();
	}

	public static List getQueues() {
		return provider.getQueues();
	}

	public static Texture getLayer13() {
		return provider.getLayer13();
	}

	public static List getBuffers() {
		return provider.getBuffers();
	}

	public static List getPending() {
		return provider.getPending();
	}

	public static InputSource getKeys() {
		return provider.getKeys();
	}

	public static GameConfig getConfig() {
		return provider.getConfig();
	}

	/**
	 * Forwards to the provider's own getSessionState, a separate call from the getSession method
	 * above.
	 */
	public static SessionState getSessionState() {
		return provider.getSessionState();
	}

	public static ViewportInfo getViewport() {
		return provider.getViewport();
	}

	/**
	 * The provider supplies the default viewport apart from the current one returned by
	 * getViewport.
	 */
	public static ViewportInfo getDefaultViewport() {
		return provider.getDefaultViewport();
	}

	public static Texture getLayer14() {
		return provider.getLayer14();
	}

	public static TextFieldSkin getTextFieldSkin() {
		return provider.getTextFieldSkin();
	}

	/**
	 * Created once when the class loads, whether or not install has run.
	 */
	private static final CountryFlags FLAGS = new CountryFlags();

	/*
	 * The look of the server browser. It comes from UiStyle, whatever provider is installed.
	 */

	public static BackdropFill getWindowBackground() {
		// The window uses the panel background, while the status and header backgrounds both use
		// the field background.
		return UiStyle.panelBackground();
	}

	public static BackdropFill getStatusBackground() {
		return UiStyle.fieldBackground();
	}

	public static BackdropFill getHeaderBackground() {
		return UiStyle.fieldBackground();
	}

	public static Insets2 getDefaultInsets() {
		// Each call builds a new Insets2, so callers never share one instance.
		return new Insets2(0, 0, 2);
	}

	public static int getButtonSpacing() {
		return UiStyle.spacing();
	}

	public static Font2 getDefaultFont() {
		return UiStyle.font();
	}

	public static Texture getSortArrowIcon() {
		// The texture is loaded again on every call rather than cached here.
		return Texture.load("images/server_list/sort_arrow.png");
	}

	public static CountryFlags getFlags() {
		return FLAGS;
	}
}
