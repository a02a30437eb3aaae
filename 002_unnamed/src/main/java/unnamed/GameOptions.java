/*
 * Holds the client's option groups and maps them to and from one config tree. FORMAT reads the
 * network port, display block, general settings, the audio focus flag, client settings and
 * controls, and write emits them in that same order. The ServerPort object is kept and only its
 * port is copied in, while a loaded DisplaySettings object replaces the display field.
 */
package unnamed;

/**
 * The client's options, kept in config/options.xml (see GameInstance.optionsFile) through FORMAT:
 * the UDP port, display, audio and general options, and the server addresses of ClientSettings.
 * The rest of ClientSettings describes the current run and is not stored.
 */
public class GameOptions {

    public static final Serializer FORMAT = new Serializer() {
        public String getName() {
            return "options";
        }

        public Object read(ConfigReader in) {
            GameOptions options = new GameOptions();
            // When readValue gives null, the default port stays; otherwise the port is copied into
            // the existing final ServerPort.
            ServerPort port = (ServerPort) in.readValue("network", ServerPort.DEFAULT_SERIALIZER);
            if (port != null) {
                options.serverPort.copyPort(port);
            }
            // A null result keeps the default DisplaySettings; a value read here is only assigned
            // after the other groups are read.
            Object display = in.readValue("display", DISPLAY);
            options.general.read(in);
            // Only focusSensitive is stored from the audio settings, and it is true when absent.
            options.audio.focusSensitive = in.get("focusSensitive", Boolean.TRUE).booleanValue();
            options.client.read(in);
            options.controls.read(in);
            if (display != null) {
                options.display = (DisplaySettings) display;
            }
            return options;
        }

        public void write(Object data, ConfigWriter out) {
            GameOptions options = (GameOptions) data;
            out.writeValue("network", options.serverPort, ServerPort.DEFAULT_SERIALIZER);
            out.writeValue("display", options.display, DISPLAY);
            options.general.write(out);
            out.put("focusSensitive", options.audio.focusSensitive);
            options.client.write(out);
            options.controls.write(out);
        }
    };

    /**
     * Reads into a fresh DisplaySettings each time, so FORMAT swaps the object instead of filling
     * the old one.
     */
    private static final Serializer DISPLAY = new Serializer() {
        public String getName() {
            return "display";
        }

        public Object read(ConfigReader in) {
            DisplaySettings display = new DisplaySettings();
            display.read(in);
            return display;
        }

        public void write(Object data, ConfigWriter out) {
            ((DisplaySettings) data).write(out);
        }
    };

    private final ServerPort serverPort = new ServerPort();
    private DisplaySettings display = new DisplaySettings();
    private final GeneralSettings general = new GeneralSettings();
    private final AudioSettings audio = new AudioSettings();
    private final ControlSettings controls = new ControlSettings();
    private final ClientSettings client = new ClientSettings();

    public GameOptions() {
    }

    /**
     * The watcher hears changes of the port and the display settings.
     */
    public void addListener(OptionsWatcher watcher) {
        // Listeners go onto the display object current at the time of the call, so a display
        // object assigned later does not have them.
        serverPort.addListener(watcher);
        display.addListener(watcher);
    }

    public ServerPort getServerPort() {
        return serverPort;
    }

    public DisplaySettings getDisplaySettings() {
        return display;
    }

    public GeneralSettings getGeneralSettings() {
        return general;
    }

    public AudioSettings getAudioSettings() {
        return audio;
    }

    public ControlSettings getControls() {
        return controls;
    }

    public ClientSettings getClientSettings() {
        return client;
    }
}
