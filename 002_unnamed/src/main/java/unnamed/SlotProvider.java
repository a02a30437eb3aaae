/*
 * A view handler that also supplies an array of Animator slots.
 */
package unnamed;

public interface SlotProvider
extends ViewHandler {
    public Animator[] getSlots();
}
