package unnamed;

/**
 * What a game state needs from the screen manager that runs it (ConnectionController).
 */
public interface GameHost {
    GameInstance getClient();

    /**
     * True while the menu is open over the game.
     */
    boolean isMenuOpen();

    /**
     * True when the game, not a dialog, has the input.
     */
    boolean isReady();

    void toggleMenu();

    void disconnect(String message);

    KeyboardController getOverlay();

    NotificationManager getHud();

    /**
     * False while a menu or dialog has the input, so the player cannot spawn.
     */
    boolean canSpawn();

    /**
     * The menu of the logged-in session, null while logged out.
     */
    MainMenuScreen getSession();
}
