package unnamed;

/**
 * Shows how far the server browser's update is: how many of the listed servers were queried.
 */
public class ProgressDialog extends Window {
    private final Label label;
    private final ProgressBar bar = new ProgressBar();
    final Button hideButton;

    public ProgressDialog(ResourceContext context) {
        super(null, "Updating server list");
        Panel panel = createPanel(0, 0);
        panel.add(UiStyle.panelBackground(), new Insets2(0, 0, 0));
        int gap = UiStyle.spacing();
        hideButton = panel.addButton("Hide", gap, gap);
        panel.add(bar);
        bar.setSize(bar.getPreferredSize());
        bar.setLocation(gap, 2 * gap + hideButton.getHeight());
        label = panel.addLabel("Retrieving server list", gap, bar.getLocation().y + bar.getHeight() + gap);
        setProgress(0, 0);
    }

    /** done of total servers queried; with no total yet the bar runs to and fro. */
    public void setProgress(int done, int total) {
        label.setText(total == 0 ? "Retrieving server list" : "Queried " + done + " of " + total + " servers");
        label.setSize(label.getPreferredSize());
        bar.setLooping(total == 0);
        bar.setFill(total == 0 ? 0 : done * 100 / total);
    }

    /** Sizes the dialog to its content. */
    public void pack() {
        Panel panel = (Panel)getChildren().get(0);
        panel.setSize(panel.getPreferredSize().width + UiStyle.spacing(), panel.getPreferredSize().height + UiStyle.spacing());
        setSize(panel.getWidth() + getFrameSize().width, panel.getHeight() + getFrameSize().height);
    }
}
