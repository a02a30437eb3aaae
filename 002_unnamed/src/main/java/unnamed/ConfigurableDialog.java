package unnamed;

public class ConfigurableDialog extends ServerManager
{

    public ConfigurableDialog(ServerConfig dialogconfig)
    {
        // Every dialog built this way passes GameInstance.certFile as the second constructor
        // argument.
        super(dialogconfig, GameInstance.certFile);
    }
}
