package unnamed;

/**
 * The state behind the menus and the login window: a plain black backdrop (no menu art yet).
 */
public class MainMenuState extends GameState {

    public MainMenuState(ConnectionController controller) {
        super(controller);
    }

    public void render(float alpha) {
        RenderState.setColor(Color2.BLACK);
        RenderState.fillRect(0, 0, 1024, 768);
    }
}
