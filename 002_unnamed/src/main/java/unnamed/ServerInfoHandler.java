package unnamed;

/**
 * A game server's side of the server list (see ServerStatus): it answers a client's PING with its
 * INFO, and announce tells the master server that the server is up.
 */
public class ServerInfoHandler extends PacketHandlerBase {
    private final ActiveServer server;

    public ServerInfoHandler(ActiveServer server) {
        this.server = server;
    }

    public void announce(Address master) {
        ByteCollector packet = new ByteCollector();
        packet.writeByte(ServerStatus.ANNOUNCE);
        send(master, (byte)ConnectionStage.SERVER_LIST.ordinal(), Delivery.NON_GUARANTEED, packet);
    }

    public void handlePacket(Address from, PacketBuffer packet) {
        if (packet.readByte() == ServerStatus.PING) {
            ServerConfig config = server.getSettings();
            ByteCollector info = new ByteCollector();
            info.writeByte(ServerStatus.INFO);
            info.writeString(config.getName());
            info.writeBits(8, server.getPlayerManager().getPlayerCount());
            info.writeBits(8, config.getMaxPlayers());
            // The map is the level file played, without its folder and ".xml".
            info.writeString(new java.io.File(config.getLevel()).getName().replaceFirst("\\.xml$", ""));
            info.writeString(String.valueOf(config.getVersion()));
            info.writeBoolean(config.getSecretCode().length() > 0);
            send(from, Delivery.NON_GUARANTEED, info);
        }
    }
}
