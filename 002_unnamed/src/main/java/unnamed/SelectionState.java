/*
 * Holds whether a selection is active and the validation response it targets.
 */
package unnamed;

class SelectionState {
	boolean active = false;
	ValidationResponse target;
}
