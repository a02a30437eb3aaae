package unnamed;

/**
 * What a Dialog asks: it only informs (Ok / Cancel), or it wants a yes, no or cancel answer.
 */
public enum DialogType {
    INFORMATION, YES_NO_CANCEL
}
