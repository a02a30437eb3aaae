package unnamed;

/**
 * Is told when the link of a label is clicked.
 */
public interface DropHandler {

	void onDrop(DropEvent evt);
}
