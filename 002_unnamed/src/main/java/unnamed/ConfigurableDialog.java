package unnamed;

public class ConfigurableDialog extends Dialog
{

    public ConfigurableDialog(DialogConfig dialogconfig)
    {
        // Every dialog built this way passes GameInstance.certFile as the second constructor
        // argument.
        super(dialogconfig, GameInstance.certFile);
    }
}
