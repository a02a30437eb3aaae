package unnamed;

import java.awt.Dimension;

/**
 * A framed box around one text input that prefers the input's preferred width plus the frame.
 */
public class TextInputHolder extends FieldBox {

	public TextInputHolder(TextField input) {
		super(input);
	}

	protected Dimension computePreferredSize() {
		Dimension d = super.computePreferredSize();
		return new Dimension(d.width + getField().getPreferredSize().width, d.height);
	}
}
