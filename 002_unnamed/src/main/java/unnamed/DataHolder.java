package unnamed;

/**
 * Holds the handler that an ActionProxy updates each time its timer fires.
 */
class DataHolder {
    MainMenuScreen handler;
}
