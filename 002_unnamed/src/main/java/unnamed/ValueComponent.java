package unnamed;

import javax.swing.JComponent;

/**
 * A Swing editor of one value: its component, and setValue to show a value in it.
 */
public interface ValueComponent {
    JComponent getComponent();

    void setValue(Object value);
}
