/*
 * Game state that draws a placeholder screen: the text "BlankScene" in white, centered at 512, 384
 * in a 1024 by 768 viewport.
 */
package unnamed;

public class BlankSceneState extends GameState {

	public BlankSceneState(ConnectionController controller) {
		super(controller);
	}

	@Override
	public void render(float alpha) {
		RenderState.setColor(Color2.BLACK);
		RenderState.setViewport(0, 0, 1024, 768);
		RenderState.setColor(Color2.WHITE);
		Font2.get(FontIds.DEFAULT).draw("BlankScene", 512, 384, Font2.HCENTER | Font2.VCENTER);
	}
}
