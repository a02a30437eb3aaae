/*
 * Layout fixed to alignment 0, exposing one shared DefaultStyle instance.
 */
package unnamed;

public class DefaultLayout extends Layout {

	public static final Style defaultStyle = new DefaultStyle();

	public DefaultLayout() {
		setAlignment(0);
	}

}
