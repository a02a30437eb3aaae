package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filter check boxes, extra boxes by key, and a model that records whether all are selected
 * (SelectAllTask selects them).
 */
class FilterDialog {
    final List checkBoxes = new ArrayList();
    final Map extraBoxes = new HashMap();
    final Model model = new Model();

    static class Model {
        boolean allSelected;
    }
}
