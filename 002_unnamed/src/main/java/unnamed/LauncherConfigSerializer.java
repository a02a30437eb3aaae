/*
 * Converts a LauncherConfig and its ServerConfig entries to and from config elements with one
 * serializer. read builds a LauncherConfig from updateServer and a server list; readList fills
 * that list by calling this same serializer for each server element, and a port key tells those
 * elements apart. write mirrors this: it writes a server's keys when given a ServerConfig, and
 * otherwise the updateServer key and the list.
 */
package unnamed;

/**
 * Reads and writes a LauncherConfig: "updateServer" and one "server" element per ServerConfig.
 * The same serializer reads and writes the server elements; a "port" key marks one.
 */
class LauncherConfigSerializer implements Serializer {
    /**
     * The launch context is accepted but not stored.
     */
    LauncherConfigSerializer(LaunchContext context) {
    }

    public String getName() {
        return "LauncherConfig";
    }

    public Object read(ConfigReader reader) {
        // Each get falls back to the field of a fresh ServerConfig, so a missing key keeps its
        // default; an element holding only port 7777 gives that port with the default name, player
        // limit and level range.
        if (reader.has("port")) {
            ServerConfig server = new ServerConfig();
            server.port = reader.get("port", Integer.valueOf(server.port)).intValue();
            server.name = reader.get("name", server.name);
            server.maxPlayers = reader.get("maxPlayers", Integer.valueOf(server.maxPlayers)).intValue();
            server.secretCode = reader.get("secretCode", server.secretCode);
            server.minLevel = reader.get("minLevel", Integer.valueOf(server.minLevel)).intValue();
            server.maxLevel = reader.get("maxLevel", Integer.valueOf(server.maxLevel)).intValue();
            // The localAllowed flag is stored under the key lanJoinsWithoutValidation, both here
            // and in write.
            server.localAllowed = reader.get("lanJoinsWithoutValidation", Boolean.valueOf(server.localAllowed)).booleanValue();
            // Round settings are changed in place on the server's own RoundSettings object.
            RoundSettings rounds = server.getRoundSettings();
            rounds.setRounds(reader.get("rounds", Integer.valueOf(rounds.getRounds())).intValue());
            rounds.setRoundTime(reader.get("roundTime", Integer.valueOf(rounds.getRoundTime())).intValue());
            rounds.setScoreLimit(reader.get("scoreLimit", Integer.valueOf(rounds.getScoreLimit())).intValue());
            server.level = reader.get("level", server.level);
            return server;
        }
        LauncherConfig config = new LauncherConfig();
        config.updateServer = reader.get("updateServer", config.updateServer);
        config.servers = reader.readList("server", this);
        return config;
    }

    public void write(Object data, ConfigWriter writer) {
        if (data instanceof ServerConfig) {
            ServerConfig server = (ServerConfig) data;
            // port is written for every server, and read depends on it to recognise a server
            // element.
            writer.put("port", server.port);
            writer.put("name", server.name);
            writer.put("maxPlayers", server.maxPlayers);
            writer.put("secretCode", server.secretCode);
            writer.put("minLevel", server.minLevel);
            writer.put("maxLevel", server.maxLevel);
            writer.put("lanJoinsWithoutValidation", server.localAllowed);
            writer.put("rounds", server.getRoundSettings().getRounds());
            writer.put("roundTime", server.getRoundSettings().getRoundTime());
            writer.put("scoreLimit", server.getRoundSettings().getScoreLimit());
            writer.put("level", server.level);
            return;
        }
        LauncherConfig config = (LauncherConfig) data;
        writer.put("updateServer", config.updateServer);
        writer.writeList("server", config.servers, this);
    }
}
