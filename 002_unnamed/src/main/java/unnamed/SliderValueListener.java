/*
 * Uses the slider position as an index into the steps array and passes that value to the dialog,
 * unless the dialog's adjusting flag is set. Slider positions must stay within the array bounds.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderValueListener implements ChangeListener {
    final TipDialog owner;
    private final float[] values;

    SliderValueListener(TipDialog owner, float steps[]) {
        this.owner = owner;
        values = steps;
    }

    public void stateChanged(ChangeEvent e) {
        if (owner.adjusting) {
            return;
        }
        owner.applyValue(values[owner.slider.getValue()]);
    }
}
