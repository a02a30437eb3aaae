/*
 * Wraps a ThemeLayout and its Theme, showing the theme's header and footer items, an optional
 * header panel taken from a LayoutSpec, and two colored bars. Each new source resets the layout
 * and adds its header panel. updateHeader then sizes that panel to the whole layout at its origin
 * after any source or size change. Most other calls pass straight through to the layout.
 */
package unnamed;

import java.util.List;

public class ThemedContainer {
    private ThemeLayout rootPanel;
    private ResourceContext context;
    Selection selectedItem;
    LayoutSpec source;
    private Panel headerPanel;
    private Color2 baseColorA;
    private Color2 baseColorB;
    private Color2 animColorA;
    private Color2 animColorB;
    private boolean animating;
    private Theme theme;

    public ThemedContainer(ResourceContext context) {
        this.context = context;
        init();
    }

    private void init() {
        this.rootPanel = new ThemeLayout(this);
        this.theme = new Theme(this.context);
        this.rootPanel.setTheme(this.theme);
        // The base colors are copies of the bars' starting colors. animColorA and animColorB are
        // further copies whose alpha is changed and pushed back to the bars.
        this.baseColorA = new Color2(this.theme.leftBar.getColor());
        this.baseColorB = new Color2(this.theme.rightBar.getColor());
        this.animColorA = new Color2(this.baseColorA);
        this.animColorB = new Color2(this.baseColorB);
        this.rootPanel.setItems(this.theme.getHeaderItems(), this.theme.getFooterItems());
        clearSelection();
    }

    public void setItems(List primaryItems, List secondaryItems) {
        this.rootPanel.clearAll();
        this.rootPanel.setItems(primaryItems, secondaryItems);
    }

    private void clearSelection() {
        this.rootPanel.reset();
        this.headerPanel = null;
    }

    public void setSource(LayoutSpec source) {
        this.source = source;
        clearSelection();
        // With a null source, selectedItem keeps the earlier selection and no header panel is
        // shown.
        if (source != null) {
            this.selectedItem = source.getSelection();
            this.headerPanel = source.getHeaderPanel();
            if (this.headerPanel != null) {
                this.rootPanel.addChild(this.headerPanel);
            }
        }
        updateHeader();
    }

    public Panel getRoot() {
        return this.rootPanel.getScrollView();
    }

    public void setLocation(int x, int y) {
        this.rootPanel.setLocation(x, y);
    }

    public void setSize(int width, int height) {
        this.rootPanel.setSize(width, height);
        updateHeader();
    }

    private void updateHeader() {
        if (this.headerPanel != null) {
            this.headerPanel.setSize(this.rootPanel.getSize().width, this.rootPanel.getSize().height);
            this.headerPanel.setLocation(0, 0);
        }
    }

    public void setActive(boolean active) {
        this.rootPanel.setActive(active);
    }

    public void animate(float delta) {
        if (this.animating) {
            // Only the first animated alpha is checked, and setColor runs only on a change. An
            // open layout gets the base alphas back and a closed one gets 0.7 on both; for
            // example, closing from alpha 1 sets 0.7 once and later frames leave it alone.
            if (isOpen() && this.baseColorA.alpha != this.animColorA.alpha) {
                this.animColorA.alpha = this.baseColorA.alpha;
                this.animColorB.alpha = this.baseColorB.alpha;
                this.theme.leftBar.setColor(this.animColorA);
                this.theme.rightBar.setColor(this.animColorB);
            } else if (!isOpen() && 0.7F != this.animColorA.alpha) {
                this.animColorA.alpha = 0.7F;
                this.animColorB.alpha = 0.7F;
                this.theme.leftBar.setColor(this.animColorA);
                this.theme.rightBar.setColor(this.animColorB);
            }
        }
        // The layout is animated on every call, whether or not the bar colors are animating.
        this.rootPanel.animate(delta);
    }

    public void clear() {
        this.rootPanel.clearContents();
    }

    public void dispatch(Event event) {
        this.rootPanel.dispatch(event);
    }

    public boolean isOpen() {
        return this.rootPanel.isOpen();
    }

    public boolean isFocused() {
        return this.rootPanel.isFocused();
    }

    public LayoutSpec getSource() {
        return this.source;
    }
}
