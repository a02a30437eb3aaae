package unnamed;

/**
 * A window that plays a game inside another program (the map editor's test run). While one is
 * open the client does not save its options (GameInstance.cleanup).
 */
public class PlayWindow extends Window {

    public PlayWindow(Window owner, String title) {
        super(owner, title);
    }
}
