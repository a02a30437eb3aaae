package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The class editor's list of perks offered for the slot being edited.
 */
public class ClassPanel {
    private List perks = new ArrayList();

    public List getPerks() {
        return perks;
    }

    public void setPerks(List perks) {
        this.perks = perks;
    }
}
