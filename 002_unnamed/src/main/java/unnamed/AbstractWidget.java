/*
 * Abstract base for panels that hold a ServerMenu and ConnectionFactory and must implement tick
 * and draw hooks.
 */
package unnamed;

abstract class AbstractWidget extends Panel {
	protected ServerMenu screen;
	protected ConnectionFactory profile;

	public AbstractWidget(ServerMenu screen, ConnectionFactory profile) {
		this.screen = screen;
		this.profile = profile;
	}

	public abstract void onTick();

	public abstract void onDraw();

}
