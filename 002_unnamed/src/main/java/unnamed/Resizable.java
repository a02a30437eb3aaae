package unnamed;

/**
 * This interface is implemented by objects that participate in resizing actions.
 *
 */
public interface Resizable {
	/**
	 * <p>Resizes the widget.</p>
	 * @param newWidth	 The new width.
	 * @param newHeight	 The new height.
	 */
	void onResize(int newWidth, int newHeight, boolean topLeft);

	
	/**
	 * Scales the widget.
	 * @param scale  The scale ratio.
	 */
	void onScale(float scale);
}
