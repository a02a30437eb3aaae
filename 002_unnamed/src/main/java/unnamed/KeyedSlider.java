package unnamed;

class KeyedSlider extends TipDialog
{

    final SettingsDialog owner;
    private final boolean horizontal;

    KeyedSlider(SettingsDialog settingsdialog, String s, float af[], int i, boolean flag)
    {
        super(s, af, i);
        owner = settingsdialog;
        horizontal = flag;
        // Keys pressed on the slider also reach the settings dialog's key listener.
        getComponent().addKeyListener(settingsdialog.keyListener);
    }

    @Override
    public void setValue(float f)
    {
        // horizontal selects which preview offset axis this slider drives; the preview is
        // refreshed after every change.
        if (horizontal)
        {
            owner.preview.offset.x = f;
        } else
        {
            owner.preview.offset.y = f;
        }
        SettingsDialog.refreshPreview(owner);
    }
}
