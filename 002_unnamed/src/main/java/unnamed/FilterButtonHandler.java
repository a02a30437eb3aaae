package unnamed;

/**
 * The browser's filter controls, shown below its buttons while Filter is on: the filter text
 * (applied as it is typed) and Reset, which clears it.
 */
public class FilterButtonHandler extends Panel {
    ServerFilter filter;
    final TextField input;
    final FilterChangeHandler target;
    final ServerBrowser browser;

    public FilterButtonHandler(ServerFilter filter, FilterChangeHandler target) {
        this.filter = filter;
        this.target = target;
        this.browser = target.browser;
        int gap = GameContext.getButtonSpacing();
        Label label = addLabel("Name or map:", 0, 0);
        input = new TextField("", GameContext.getDefaultFont());
        input.setSize(UiStyle.fieldWidth(), input.getPreferredSize().height);
        add(input);
        input.setLocation(label.getWidth() + gap, 0);
        input.addListener(new KeyTypedSaveListener(this));
        Button reset = addButton("Reset", input.getLocation().x + input.getWidth() + gap, 0);
        reset.addListener(new ResetButtonListener(this));
        setSize(getPreferredSize());
    }

    public void setFilter(ServerFilter filter) {
        this.filter = filter;
        input.setText(filter.getText());
    }

    /** Sets the filter text, shown and applied. */
    public void setFilter(String text) {
        filter.setText(text);
        input.setText(filter.getText());
        target.apply(filter);
    }
}
