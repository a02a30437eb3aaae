package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The look of a ThemedContainer: the colour bars at its sides and the items of its top and
 * bottom rows (none by default).
 */
public class Theme {
	final BackdropFill leftBar = new BackdropFill(new Color2(0xFF117DAA));
	final BackdropFill rightBar = new BackdropFill(new Color2(0xFF3466B1));
	private final List headerItems = new ArrayList();
	private final List footerItems = new ArrayList();

	public Theme(ResourceContext context) {
	}

	public List getHeaderItems() {
		return headerItems;
	}

	public List getFooterItems() {
		return footerItems;
	}
}
