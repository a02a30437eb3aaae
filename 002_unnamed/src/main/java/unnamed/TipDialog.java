package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * A Swing slider over fixed steps, with a label and a field showing the value; moving the slider
 * applies the step's value (SliderValueListener), leaving the field shows the value again
 * (FocusLostListener).
 */
abstract class TipDialog extends JPanel {
    /** While set, slider changes are not applied. */
    boolean adjusting;
    final JSlider slider;
    final JTextField textField = new JTextField(5);
    float value;

    TipDialog(String label, float[] steps, int index) {
        slider = new JSlider(0, steps.length - 1, index);
        value = steps[index];
        textField.setText(String.valueOf(value));
        add(new JLabel(label));
        add(slider);
        add(textField);
        slider.addChangeListener(new SliderValueListener(this, steps));
        textField.addFocusListener(new FocusLostListener(this));
    }

    Component getComponent() {
        return slider;
    }

    void applyValue(float stepValue) {
        value = stepValue;
        textField.setText(String.valueOf(stepValue));
        setValue(stepValue);
    }

    public abstract void setValue(float stepValue);
}
