package unnamed;

/**
 * How a container places its children: the alignment (0 = left).
 */
public class Layout {

	private int alignment;

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}
}
