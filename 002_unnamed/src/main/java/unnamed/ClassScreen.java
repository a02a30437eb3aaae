package unnamed;

/**
 * The class editor of the loadout overlay: the loadout being edited and the panel listing the
 * perks to choose from.
 */
public class ClassScreen {
    private final ClassPanel panel = new ClassPanel();
    private Loadout selected;

    public Loadout getSelected() {
        return selected;
    }

    public void setSelected(Loadout selected) {
        this.selected = selected;
    }

    public ClassPanel getPanel() {
        return panel;
    }
}
