package unnamed;

/**
 * A server configuration being edited by the configurator; its panels attach to it
 * (ComponentSlot) and read and write its value. It is saved as a launcher config with one
 * server, so the server launcher can start it; "listed" is read by the host screen alone.
 */
public class ConfigHolder {
    public static final Serializer FORMAT = new Format();

    private Object value;
    private final LauncherConfig launcherConfig;

    public ConfigHolder() {
        this(new LauncherConfig());
    }

    ConfigHolder(LauncherConfig launcherConfig) {
        this.launcherConfig = launcherConfig;
        if (launcherConfig.getServers().isEmpty()) {
            launcherConfig.getServers().add(new ServerConfig());
        }
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public ServerConfig getServer() {
        return (ServerConfig) launcherConfig.getServers().get(0);
    }

    public RoundSettings getConfig() {
        return getServer().getRoundSettings();
    }

    private static class Format implements Serializer {
        private final Serializer launcher = new LauncherConfigSerializer(null);

        public String getName() {
            return launcher.getName();
        }

        public Object read(ConfigReader reader) {
            ConfigHolder holder = new ConfigHolder((LauncherConfig) launcher.read(reader));
            holder.getServer().listed = reader.get("listed", Boolean.FALSE).booleanValue();
            return holder;
        }

        public void write(Object data, ConfigWriter writer) {
            ConfigHolder holder = (ConfigHolder) data;
            launcher.write(holder.launcherConfig, writer);
            writer.put("listed", holder.getServer().isListed());
        }
    }
}
