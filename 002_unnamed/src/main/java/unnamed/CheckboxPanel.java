package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Check boxes in a general list and by key, and a state that records a change to them
 * (CheckBoxResetTask clears them).
 */
class CheckboxPanel {
    final List checkBoxes = new ArrayList();
    final Map checkBoxesByKey = new HashMap();
    final State state = new State();

    static class State {
        boolean changed;
    }
}
