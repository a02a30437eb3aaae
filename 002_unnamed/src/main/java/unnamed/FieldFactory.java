package unnamed;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

/**
 * Builds the number fields of the settings editors.
 */
public class FieldFactory {

    private FieldFactory() {
    }

    /** A formatter for numbers of the given class from min to max, without grouping. */
    static NumberFormatter createFormatter(NumberFormat format, Class valueClass, Comparable min, Comparable max) {
        format.setGroupingUsed(false);
        NumberFormatter formatter = new NumberFormatter(format);
        formatter.setValueClass(valueClass);
        formatter.setMinimum(min);
        formatter.setMaximum(max);
        return formatter;
    }

    public static JFormattedTextField createFloatField(float value, float min, float max) {
        JFormattedTextField field = new JFormattedTextField(createFormatter(NumberFormat.getNumberInstance(), Float.class, Float.valueOf(min), Float.valueOf(max)));
        field.setValue(Float.valueOf(value));
        field.setColumns(8);
        return field;
    }
}
