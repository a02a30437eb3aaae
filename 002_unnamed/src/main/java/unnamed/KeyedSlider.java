/*
 * A slider that writes its value into the owner's preview offset, x when horizontal and y
 * otherwise, then refreshes the preview. The owner's key listener is added to its component.
 */
package unnamed;

class KeyedSlider extends TipDialog
{

    final SettingsDialog owner;
    private final boolean horizontal;

    KeyedSlider(SettingsDialog dialog, String label, float steps[], int index, boolean horizontal)
    {
        super(label, steps, index);
        owner = dialog;
        this.horizontal = horizontal;
        getComponent().addKeyListener(dialog.keyListener);
    }

    @Override
    public void setValue(float offset)
    {
        if (horizontal)
        {
            owner.preview.offset.x = offset;
        } else
        {
            owner.preview.offset.y = offset;
        }
        SettingsDialog.refreshPreview(owner);
    }
}
