package unnamed;

/**
 * A state shown while something is loaded before the next state; prepare() says whether loading
 * can start at all.
 */
public abstract class LoadingState extends GameState {

    public LoadingState(GameHost host) {
        super(host);
    }

    public abstract boolean prepare();

    /**
     * Black screen with the loading text in the middle.
     */
    protected void renderText(String text) {
        RenderState.setColor(Color2.BLACK);
        RenderState.fillRect(0, 0, 1024, 768);
        RenderState.setColor(Color2.WHITE);
        Font2.get(FontIds.DEFAULT).draw(text, 512, 384, Font2.HCENTER | Font2.VCENTER);
    }
}
