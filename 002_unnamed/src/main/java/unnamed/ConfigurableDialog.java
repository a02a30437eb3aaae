/*
 * A ServerManager for the given config that always uses GameInstance.certFile.
 */
package unnamed;

public class ConfigurableDialog extends ServerManager
{

    public ConfigurableDialog(ServerConfig config)
    {
        super(config, GameInstance.certFile);
    }
}
