/*
 * Builds two sets of text field skin parts at construction: a default set and a black set, each
 * made of an image border followed by a fill whose colour depends on state. The default set keeps
 * a parallel padding list with one entry per part in the same order, so entry i of getPaddings
 * belongs to entry i of getSkinParts. The black set has no padding list of its own. The getters
 * return the internal lists directly, so callers share them and any change made through them.
 */
package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * Skin for text field widgets.
 */
public class TextFieldSkin {
	private List skinParts = new ArrayList();
	private List paddings = new ArrayList();
	
	private BorderSkin border;
	private BackdropFill fill;

	private List blackSkinParts = new ArrayList();
	
	/**
	 * Constructor
	 */
	public TextFieldSkin(ResourceContext context) {
		loadDefaultSkin(context);
		loadBlackSkin(context);
	}
	
	
	private void loadDefaultSkin(ResourceContext context) {
		final SkinImages defaultImages 	= SkinLoader.load("images/altitude_ui_images/ui/components/textfield/textfield_default_border/", context);
		final SkinImages disabledImages = SkinLoader.load("images/altitude_ui_images/ui/components/textfield/textfield_disabled_border/", context);
		final SkinImages focusedImages 	= SkinLoader.load("images/altitude_ui_images/ui/components/textfield/textfield_focused_border/", context);
		final SkinImages pressedImages 	= SkinLoader.load("images/altitude_ui_images/ui/components/textfield/textfield_pressed_border/", context);

		// The focused images fill both the second and third image slots, followed by a null slot
		// and insets of 4 on every side.
		border = new BorderSkin(defaultImages, 
				focusedImages, 
				focusedImages, 
				pressedImages,
				disabledImages, 
				null,
				new Insets(4, 4, 4, 4),
				Color2.NONE);
		
		Color2 defaultColor = new Color2(0xFFBA2625);
		Color2 mouseOverColor = new Color2(0xFFB3B3B3);
		Color2 disabledColor = new Color2(0xFFDC1005);
		
		// The disabled colour is passed for each of the last three fill states, so only the first
		// two states get distinct colours.
		fill = new BackdropFill(defaultColor, mouseOverColor, disabledColor, disabledColor, disabledColor);
		
		skinParts.add(border);
		// Each padding is added right after its part so the two lists stay aligned by index.
		paddings.add(new Insets2(0, 2, 6));
		skinParts.add(fill);
		paddings.add(new Insets2(1, 1, 1));
	}

	private void loadBlackSkin(ResourceContext context) {
		final SkinImages defaultImages = SkinLoader.load("images/altitude_ui_images/ui/components/textfield/textfield_black_default/", context);
		final SkinImages disabledImages = SkinLoader.load("images/altitude_ui_images/ui/components/textfield/textfield_black_disabled/", context);
		final SkinImages focusedImages = SkinLoader.load("images/altitude_ui_images/ui/components/textfield/textfield_black_focused/", context);
		final SkinImages pressedImages = SkinLoader.load("images/altitude_ui_images/ui/components/textfield/textfield_black_pressed/", context);

		BorderSkin blackBorder = new BorderSkin(defaultImages,
				focusedImages,
				focusedImages,
				pressedImages,
				disabledImages,
				null,
				new Insets(4, 4, 4, 4),
				Color2.NONE);

		Color2 defaultColor =  new Color2(0xFF222222);
		Color2 mouseOverColor = new Color2(0xFFB3B3B3);
		Color2 disabledColor = new Color2(0xFF333333);

		BackdropFill blackFill = new BackdropFill(defaultColor, mouseOverColor, disabledColor, disabledColor, disabledColor);

		// Unlike the default set, no paddings are recorded for these parts.
		blackSkinParts.add(blackBorder);
		blackSkinParts.add(blackFill);
	}

	/**
	 * @return The skin components.
	 */
	public List getSkinParts() {
		return skinParts;
	}
	
	
	/**
	 * @return The padding for each skin component.
	 */
	public List getPaddings() {
		return paddings;
	}
	
	
	/**
	 * @return The background fill.
	 */
	public BackdropFill getDefaultFill() {
		return fill;
	}

	/**
	 * @return The skin components for a black box textfield.
	 */
	public List getBlackSkinParts() { return blackSkinParts; }
	
	/**
	 * @return The paddings of the skin views.
	 */
	public List getPaddingsView() {
		// Returns the same list as getPaddings.
		return paddings;
	}
}
