/*
 * Adapts a bounded float text field, starting at 0, to ValueComponent; getValue converts whatever
 * Number the field holds into a float.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

public class FormattedFloatField implements ValueComponent {
    private JFormattedTextField field;

    public FormattedFloatField(float min, float max) {
        field = FieldFactory.createFloatField(0.0F, min, max);
    }

    public JComponent getComponent() {
        return field;
    }

    public Float getValue() {
        return ((Number) field.getValue()).floatValue();
    }

    public void setValue(Float value) {
        if (value == null) {
            // A null value is shown as 0 instead of clearing the field.
            field.setValue(0);
        } else {
            field.setValue(value);
        }
    }

    @Override
    public void setValue(Object value) {
        // Any value that is not a Float fails this cast.
        setValue((Float) value);
    }
}
