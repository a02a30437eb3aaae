package unnamed;

import java.io.File;

/**
 * Which servers the browser shows: those whose name or map holds the filter text (ignoring case)
 * and, once a version is set, only servers of that game version. Saved as FILE in FORMAT.
 */
public class ServerFilter {
    public static final File FILE = new File("config/server_filter.xml");

    public static final Serializer FORMAT = new Serializer() {
        public String getName() {
            return "serverFilter";
        }

        public Object read(ConfigReader in) {
            ServerFilter filter = new ServerFilter();
            filter.setText(in.get("text", ""));
            filter.setVersion(in.get("version", (String)null));
            return filter;
        }

        public void write(Object data, ConfigWriter out) {
            ServerFilter filter = (ServerFilter)data;
            out.put("text", filter.text);
            if (filter.version != null) {
                out.put("version", filter.version);
            }
        }
    };

    private String text = "";
    private String version;

    public String getText() {
        return text;
    }

    /** A null text filters nothing. */
    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setVersion(Object version) {
        this.version = version == null ? null : version.toString();
    }

    public boolean isFiltered(GameServer server) {
        if (version != null && !version.equals(server.getVersion())) {
            return true;
        }
        String t = text.toLowerCase();
        return !String.valueOf(server.getName()).toLowerCase().contains(t) && !String.valueOf(server.getMap()).toLowerCase().contains(t);
    }

    public String toString() {
        return (text.length() == 0 ? "All servers" : "Name or map: \"" + text + "\"") + (version == null ? "" : ", version " + version);
    }
}
