package unnamed;

/**
 * Receives the events of the widgets it is added to.
 */
public interface ActionListener2 {

	void onEvent(ActionEvent2 e);
}
