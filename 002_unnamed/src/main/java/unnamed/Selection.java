package unnamed;

/**
 * What a tip's link does when clicked (wiki, forums, buy now, registration key, challenges).
 */
public interface Selection {
	void showDialog(LayoutSpec spec, InputEvent event);
}
