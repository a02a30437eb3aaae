package unnamed;

/**
 * What a ViewHandler shows of a world component.
 */
public interface View {

    /** A button of the view's screen was clicked with this selection (ButtonListener). */
    void handleAction(Object value);
}
