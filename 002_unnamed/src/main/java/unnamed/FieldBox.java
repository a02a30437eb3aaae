package unnamed;

import java.awt.Dimension;

/**
 * A box holding one text field, which fills it inside the box's insets; the field draws itself
 * (TextFieldSkin), a holder given colours (setColors) draws them around it.
 */
public class FieldBox extends Panel {

	private final TextField field;

	public FieldBox(TextField field) {
		this.field = field;
		add(field);
	}

	public TextField getField() {
		return field;
	}

	/** What the frame adds around the field. */
	protected Dimension computePreferredSize() {
		Insets2 in = getInsets();
		return new Dimension(in.left + in.right, field.getPreferredSize().height + in.top + in.bottom);
	}

	public void setSize(int w, int h) {
		super.setSize(w, h);
		Insets2 in = getInsets();
		field.setLocation(in.left, in.bottom);
		field.setSize(Math.max(0, w - in.left - in.right), Math.max(0, h - in.top - in.bottom));
	}
}
