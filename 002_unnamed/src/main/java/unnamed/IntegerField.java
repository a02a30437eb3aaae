package unnamed;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;

/**
 * A text field for a whole number from min to max. Text that is no such number is put back to
 * the last good value when the field loses the focus.
 */
public class IntegerField extends JFormattedTextField {

    public IntegerField(int min, int max) {
        super(FieldFactory.createFormatter(NumberFormat.getIntegerInstance(), Integer.class, Integer.valueOf(min), Integer.valueOf(max)));
        setValue(Integer.valueOf(min));
        setColumns(8);
    }
}
