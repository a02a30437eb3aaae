/*
 * handlePacket is the entry for every datagram: it reads the type, calls refresh() on a connected
 * sender, and dispatches KEEP_ALIVE, JOIN, LOAD and DISCONNECT, passing any other type to
 * handleGamePacket only for connected senders. A join goes through handleJoinRequest's checks and
 * is then accepted at once for loopback or allowed local addresses, or handed to the server's
 * validator. handleValidation answers validator responses, and both routes end in
 * sendJoinResponse. An incoming LOAD then triggers sendLevel. update takes elapsed seconds and
 * drives keep-alives, timeouts and the round clock held in roundLeft, nextRound and roundsPlayed.
 */
package unnamed;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Server side of the connection: joins, validation replies, map loads, keep-alives and
 * disconnects; and of the game (channel GAME_CHANNEL): it holds the level (the config's level
 * file), sends it to each player who joined, relays players' states, spawns, poses and chat to the
 * others, and runs the round's clock (RoundSettings: the next round starts ROUND_END seconds
 * after one ends; after the last of its rounds the level starts anew: it is sent to all again).
 */
public class ServerPacketHandler extends PacketHandlerBase {
    private static final Logger LOGGER = Logger.getLogger(ServerPacketHandler.class);

    private ActiveServer server;
    /**
     * Maps a join request's session id to the address its packet actually came from, when that
     * differed from the request's own address; update decays the entries, and handleValidation
     * uses them to readdress the request.
     */
    private ConnectionTracker remapper = new ConnectionTracker();

    /**
     * Channel for relayed game packets, round broadcasts and other players' states; LEVEL, JOIN,
     * LOAD and connection packets go through the send without a channel.
     */
    static final byte GAME_CHANNEL = 71;
    static final float ROUND_END = 10f;
    /** Seconds between keep-alives, and the silence after which a player is dropped. */
    static final float KEEP_ALIVE = 2f;
    /**
     * Checked against each player's getSilence() only when the keep-alive timer fires, so a drop
     * can come up to KEEP_ALIVE seconds after the limit is passed.
     */
    static final long TIMEOUT_MILLIS = 15000L;

    private LevelSource level;
    /**
     * Seconds left in the current round; it only counts down while nextRound is 0.
     */
    private float roundLeft;
    /**
     * Seconds of pause before the next round; a value above 0 means a round is over and the next
     * one hasn't started.
     */
    private float nextRound;
    /**
     * Rounds finished in the current level; reset to 0 when the level restarts.
     */
    private int roundsPlayed;
    private float sinceKeepAlive;

    public ServerPacketHandler(ActiveServer server) {
        this.server = server;
        // A relative name that isn't an existing file is looked up under the resource maps
        // directory; an absolute path is used as given.
        File file = new File(server.getSettings().getLevel());
        if (!file.isAbsolute() && !file.isFile()) {
            file = new File(GameInstance.resourceMapsDir, server.getSettings().getLevel());
        }
        // Any load failure becomes an IllegalStateException naming the file, so the constructor
        // never returns without a level.
        try {
            level = LevelSource.load(file);
            server.setLevel(new LevelManager(null, level.getInfo(), null));
            // The first round's clock is filled when the handler is built.
            roundLeft = server.getSettings().getRoundSettings().getRoundTime();
        } catch (RuntimeException e) {
            throw new IllegalStateException("Level " + file + " could not be loaded", e);
        }
    }

    /**
     * The level data as LevelDataPacket reads it (no players' data: the player has none yet), the
     * player's id and the round, then every other player's state.
     */
    private void sendLevel(Player player) throws Exception {
        ByteCollector bc = ConnectionHandler.createPacket(PacketType.LEVEL);
        ByteCollector data = new ByteCollector();
        level.write(data);
        // The level bytes are collected first so that their count can go ahead of them, in a
        // 12-bit field.
        bc.writeInt(12, data.size());
        bc.write(data.toByteArray());
        bc.writeBits(8, player.getId());
        // The round state follows the player id, in writeRound's layout.
        writeRound(bc);
        send(player.getAddress(), Delivery.GUARANTEED_ORDER, bc);
        List players = server.getPlayerManager().getPlayers();
        for (int i = 0; i < players.size(); i++) {
            Player other = (Player) players.get(i);
            // Skips the joining player and anyone who hasn't sent a PLAYER packet yet, since state
            // is only set in handleGamePacket.
            if (other != player && other.state != null) {
                send(player.getAddress(), GAME_CHANNEL, Delivery.GUARANTEED_ORDER, relayPacket(PacketType.PLAYER, other, other.state));
            }
        }
    }

    private void writeRound(ByteCollector bc) {
        // Writes a flag for "between rounds", then whole seconds: nextRound 0 and roundLeft 37.6
        // write false and 38; nextRound 4.2 writes true and 4.
        bc.writeBoolean(nextRound > 0);
        bc.writeBits(16, Math.round(nextRound > 0 ? nextRound : roundLeft));
    }

    /**
     * A packet of the type from the player: its id, then the data as a 16-bit count and bytes;
     * PLAYER has the flag "joined" before the data and the player's account id after it.
     */
    private static ByteCollector relayPacket(PacketType type, Player from, byte[] data) {
        ByteCollector bc = ConnectionHandler.createPacket(type);
        bc.writeBits(8, from.getId());
        // For PLAYER from id 5 with 20 bytes, the packet is 5 in 8 bits, true, 20 in 16 bits, the
        // 20 bytes, then the account UUID; other types lack the flag and the UUID.
        if (type == PacketType.PLAYER) {
            bc.writeBoolean(true);
        }
        bc.writeBits(16, data.length);
        bc.write(data);
        if (type == PacketType.PLAYER) {
            Serializers.UUID_SERIALIZER.writeValue(from.getPlayerId(), bc);
        }
        return bc;
    }

    /** Sends the packet to every player who has the level, or to all but one. */
    private void broadcast(ByteCollector bc, Player except) {
        List players = server.getPlayerManager().getPlayers();
        for (int i = 0; i < players.size(); i++) {
            Player p = (Player) players.get(i);
            // Players whose address has no level yet are skipped, so game traffic reaches only
            // clients that loaded it; with except null, everyone else gets the packet.
            if (p != except && server.getPlayerManager().hasLevel(p.getAddress())) {
                send(p.getAddress(), GAME_CHANNEL, Delivery.GUARANTEED_ORDER, bc);
            }
        }
    }

    /** Tells the others a player left. */
    void onPlayerLeft(Player player) {
        ByteCollector bc = ConnectionHandler.createPacket(PacketType.PLAYER);
        bc.writeBits(8, player.getId());
        // The false flag with no data after it tells receivers that the player left rather than
        // updated.
        bc.writeBoolean(false);
        broadcast(bc, player);
    }

    /** A game packet (PLAYER, SPAWN, POSE, CHAT) from a player. */
    private void handleGamePacket(PacketType type, Player from, PacketBuffer reader) {
        if (type == PacketType.CHAT) {
            // The sender's id comes from the connection, not from the packet, and the text is
            // re-sent as read.
            boolean team = reader.readBoolean();
            ByteCollector bc = ConnectionHandler.createPacket(PacketType.CHAT);
            bc.writeBits(8, from.getId());
            bc.writeBoolean(team);
            bc.writeString(reader.readString());
            // Chat goes to every player, the sender included, whether or not they have the level.
            List players = server.getPlayerManager().getPlayers();
            for (int i = 0; i < players.size(); i++) {
                Player p = (Player) players.get(i);
                // Team chat goes to the sender's team only.
                if (!team || p.team == from.team) {
                    send(p.getAddress(), GAME_CHANNEL, Delivery.GUARANTEED_ORDER, bc);
                }
            }
            return;
        }
        // Other types carry a 16-bit byte count followed by the bytes, which are relayed unparsed.
        byte[] data = new byte[reader.readBits(16)];
        reader.read(data);
        if (type == PacketType.PLAYER) {
            // The latest state is kept so sendLevel can give it to later joiners; its start is
            // read as the team, a ranged value from -1 to 3.
            from.state = data;
            from.team = new PacketBuffer(data).readRanged(-1, 3);
            // PLAYER echoes to everyone, the sender included; SPAWN, POSE and the rest go to all
            // but the sender.
            broadcast(relayPacket(type, from, data), null);
        } else {
            broadcast(relayPacket(type, from, data), from);
        }
    }

    public void sendLoad(Address addr, int seed, ResourceList mapList, PayloadWriter writer) {
        try {
            ByteCollector bc = ConnectionHandler.createPacket(PacketType.LOAD);
            // Layout: 16-bit seed, the encoded map list, then whatever the writer appends;
            // failures are logged, not thrown.
            bc.writeBits(16, seed);
            ResourceList.codec.write(mapList, bc);
            writer.write(bc);
            send(addr, Delivery.GUARANTEED_ORDER, bc);
        } catch(Exception e) { LOGGER.error(e, e); }        
    }

    public void sendDisconnect(Address addr, String reason) {
        try {
            ByteCollector bc = ConnectionHandler.createPacket(PacketType.DISCONNECT);
            bc.writeString(reason);
            send(addr, Delivery.GUARANTEED_ORDER, bc);
        } catch(Exception e) { LOGGER.error(e, e); }        
    }

    public void sendKeepAlive(Address addr) {
        try {
            ByteCollector bc = ConnectionHandler.createPacket(PacketType.KEEP_ALIVE);
            // Keep-alives use GUARANTEED rather than GUARANTEED_ORDER delivery.
            send(addr, Delivery.GUARANTEED, bc);
        } catch(Exception e) { LOGGER.error(e, e); }        
    }

    public void handleValidation(ValidationResponse resp) {
        try {
            JoinRequest req = resp.getRequest();

            // A connected player here is being validated again: a pass updates its validation with
            // the request's profile, and a failure disconnects it with the reason.
            if(server.getPlayerManager().isConnected(req.getPlayerId())) {
                if(resp.isValid() && resp.isAuthorized()) {
                    Player player = server.getPlayerManager().getPlayer(req.getPlayerId());
                    server.getPlayerManager().updateValidation(player, req.getProfile(), resp);
                } else {
                    Player player = server.getPlayerManager().getPlayer(req.getPlayerId());
                    LOGGER.info(new StringBuilder().append("Validation booting ").append(player).append("; reason: ").append(resp.getReason()).toString());
                    server.getPlayerManager().disconnect(player, new StringBuilder().append("Validation failed: ").append(resp.getReason()).toString());
                }
            } else {
                UUID id = req.getSessionId();

                // If handleJoinRequest recorded a different packet address for this session, the
                // request is pointed at that address before the reply.
                if(remapper.contains(id)) {
                    Address addr = remapper.getAddress(id);
                    LOGGER.info(new StringBuilder().append("Remapping ").append(req.getAddress()).append(" to ").append(addr).toString());
                    req.setAddress(addr);
                }

                // Only joining requests get a reply, so an unconnected non-joining request is
                // dropped silently; a passing response is still refused when no slot is free.
                if(req.isJoining()) {
                    if(resp.isValid() && resp.isAuthorized()) {
                        if(!server.getPlayerManager().hasFreeSlot()) {
                            sendJoinResponse(req, false, "Server is full", resp);
                        } else {
                            sendJoinResponse(req, true, null, resp);
                        }
                    } else {
                        sendJoinResponse(req, false, resp.getReason(), resp);
                    }

                }

            }

        } catch(Exception e) { LOGGER.error(e, e); }
    }

    public void sendJoinResponse(JoinRequest req, boolean response, String reason, ValidationResponse validation) {

        // validation is null on handleJoinRequest's direct-accept and refusal paths.
        UUID id = req.getPlayerId();
        Address addr = req.getAddress();

        // Before accepting, a session with the same id, or failing that the same address, is
        // dropped; a refusal leaves it, and the default id skips this.
        if(response && !Player2.DEFAULT_ID.equals(id)) {
            if(server.getPlayerManager().isConnected(id)) {
                LOGGER.info(addr + " attempted to join while already connected; disconnecting");
                server.getPlayerManager().disconnect(server.getPlayerManager().getPlayer(id), null);
            } else if(server.getPlayerManager().isConnected(addr)) {
                LOGGER.info(addr + " attempted to join while already connected; disconnecting");
                server.getPlayerManager().disconnect(server.getPlayerManager().getPlayer(addr), null);
            }
        }

        ByteCollector response_packet = ConnectionHandler.createPacket(PacketType.JOIN);

        // Layout: the accepted flag, then the reason only on refusal.
        response_packet.writeBoolean(response);
        if (!response)
            response_packet.writeString(reason);

        send(addr, Delivery.GUARANTEED_ORDER, response_packet);

        // The player is added only after the accept packet has been queued; the level to load
        // follows.
        if (response) {
            server.getPlayerManager().addPlayer(req, validation);
            ResourceList maps = new ResourceList();
            maps.add(server.getSettings().getLevel());
            // Sends seed 0, a one-entry list with the configured level, and an empty payload.
            sendLoad(addr, 0, maps, new PayloadWriter() {
                public void write(ByteCollector out) {
                }
            });
        }
    }

    private void handleJoinRequest(Address addr, PacketBuffer reader) {
        ConfigVersion current = server.getPlayerManager().getConfig().getVersion();
        ConfigVersion ver = null;

        String authServer = null;
        int level = 1;
        JoinRequest req = null;

        try{ 
            ver = ConfigVersion.parse(reader.readString());
            authServer = reader.readString();
            level = reader.readBits(7);
            req = (JoinRequest)JoinRequest.codec.read(reader);            
        } catch(Exception e) {
            LOGGER.info(new StringBuilder().append("Failed to parse join request from ").append(addr).toString());
            ByteCollector bc;
            String msg;

            // ver is null when the version string itself failed to parse, and then the client is
            // told the server is newer; a parsed version that isn't older gets the outdated
            // message.
            if(ver != null && !ver.isOlderThan(current))
                msg = "Server is running an outdated version of Altitude.";
            else
                msg = new StringBuilder().append("Server is running a newer version of Altitude.\n\n").append("Restart Altitude to update.").toString();

            bc = ConnectionHandler.createPacket(PacketType.JOIN);
            bc.writeBoolean(false);
            bc.writeString(msg);
            send(addr, Delivery.GUARANTEED_ORDER, bc);
            return;
        }

        LOGGER.info(new StringBuilder().append("Handling join request from ").append(addr).append(" -> ").append(req).toString());

        long now = System.currentTimeMillis();
        BanList banMap = server.getSettings().getBanList();

        // A remaining ban of Long.MAX_VALUE means permanent; any other value is formatted as the
        // time left.
        if(banMap != null && banMap.isBanned(req.getPlayerId(), now)) {
            long remaining = banMap.getRemainingBan(req.getPlayerId(), now);
            if(remaining == Long.MAX_VALUE) {
                sendJoinResponse(req, false, "You are permanently banned from this server", null);
                return;
            } else {
                sendJoinResponse(req, false, new StringBuilder().append("You are banned from this server for the next ").append(TimeFormat.formatDuration(remaining, true)).toString(), null);
                return;
            }
        }

        String code = server.getSettings().getSecretCode();
        // Only a non-empty secret code is enforced; an empty supplied code gets the "requires"
        // message, and any other mismatch gets "Incorrect".
        if(code != null && code.length() > 0) {
            if(!ThreadUtil.equal(code, authServer)) {
                String error;

                if(authServer.length() == 0)
                    error = "Private Server requires Secret Code";
                else
                    error = "Incorrect Secret Code";

                sendJoinResponse(req, false, error, null);
                return;
            }
        }

        int min = server.getSettings().getMinLevel();
        // A limit of 0 disables the check. For example, min 10 and level 7 refuse with "... level
        // 10 or higher." and "You are level 7." on two lines.
        if(min != 0 && level < min) {
            String msg = new StringBuilder().
                append("To join this server you must be level ").append(min).append(" or higher.").toString();

            sendJoinResponse(req, false, new StringBuilder().append(msg).append("\n").
                    append("You are level ").append(level).append(".").toString(), null);
            return;
        }

        int max = server.getSettings().getMaxLevel();
        if(max != 0 && level > max) {
            String msg = new StringBuilder().
                append("To join this server you must be level ").append(max).append(" or lower.").toString();

            sendJoinResponse(req, false, new StringBuilder().append(msg).append("\n").
                    append("You are level ").append(level).append(".").toString(), null);
            return;
        }

        // The packet's address replaces the request's, and the session is registered in remapper
        // for handleValidation. This runs before the version check, so a request refused later is
        // still registered.
        if(!addr.equals(req.getAddress())) {
            LOGGER.info(new StringBuilder().append("join request IP mismatch; packetIp=").
                    append(addr).append(" vs vaporIp=").append(req.getAddress()).toString());
            req.setAddress(addr);
            remapper.register(req.getSessionId(), addr);
        }

        // Versions must match exactly; older clients are told the server is newer, and newer
        // clients that it is outdated.
        if(!ver.equals(current)) {
            String msg;
            if(ver.isOlderThan(current))
                msg = new StringBuilder().append("Server is running a newer version of Altitude.\n\n").append("Restart Altitude to update.").toString();
            else
                msg = "Server is running an outdated version of Altitude.";
            sendJoinResponse(req, false, msg, null);
            return;
        }

        boolean localAllowed = server.getPlayerManager().getConfig().isLocalAllowed();

        // Loopback addresses, and local ones when the config allows, are accepted without
        // validation, so sendJoinResponse gets a null validation.
        if(!server.getPlayerManager().hasFreeSlot())
            sendJoinResponse(req, false, "Server is full", null);
        else if(addr.isLoopback() || (addr.isLocal() && localAllowed))
            sendJoinResponse(req, true, null, null);
        else {
            // The same duplicate drop that sendJoinResponse does on accept, done here before
            // validation starts.
            if(!Player2.DEFAULT_ID.equals(req.getPlayerId())) {
                if(server.getPlayerManager().isConnected(req.getPlayerId())) {
                    LOGGER.info(new StringBuilder().append(req).append(" attempted to join while already connected; disconnecting").toString());
                    server.getPlayerManager().disconnect(server.getPlayerManager().getPlayer(req.getPlayerId()), null);
                } else if(server.getPlayerManager().isConnected(req.getAddress())) {
                    LOGGER.info(new StringBuilder().append(req).append(" attempted to join while already connected; disconnecting").toString());
                    server.getPlayerManager().disconnect(server.getPlayerManager().getPlayer(req.getAddress()), null);
                }
            }

            // handleValidation answers the responses that carry this request.
            server.getValidator().validate(new ValidationRequest(req));
        }
    }

    public void update(float deltaT) {
        // remapper entries age by the elapsed seconds on every call.
        remapper.decayAll(deltaT);
        sinceKeepAlive += deltaT;
        // Once 2 seconds have built up, the timer resets to 0 and drops any overshoot; steps of
        // 0.75 s fire on the third call, losing 0.25 s.
        if (sinceKeepAlive >= KEEP_ALIVE) {
            sinceKeepAlive = 0;
            List players = server.getPlayerManager().getPlayers();
            for (int i = 0; i < players.size(); i++) {
                Player p = (Player) players.get(i);
                // A player silent past TIMEOUT_MILLIS is disconnected; every other player gets a
                // keep-alive.
                if (p.getSilence() > TIMEOUT_MILLIS) {
                    server.getPlayerManager().disconnect(p, "Connection timed out");
                } else {
                    sendKeepAlive(p.getAddress());
                }
            }
        }
        RoundSettings rounds = server.getSettings().getRoundSettings();
        // A round time of 0 or less turns the round clock off.
        if (level == null || rounds.getRoundTime() <= 0) {
            return;
        }
        // Trace with round time 120 and 3 rounds: after 120 s the round ends and a 10 s pause
        // starts. After that pause roundsPlayed becomes 1 and round two starts, then 2 and round
        // three; the third pause makes it 3, which resets it and resends the level.
        if (nextRound > 0) {
            nextRound -= deltaT;
            if (nextRound <= 0) {
                nextRound = 0;
                roundLeft = rounds.getRoundTime();
                // roundLeft is refilled before either branch, so the round or level sent next
                // carries the full time.
                if (++roundsPlayed < rounds.getRounds()) {
                    LOGGER.info("Round started");
                    broadcastRound();
                    return;
                }
                roundsPlayed = 0;
                LOGGER.info("Level " + level.getInfo().getName() + " started");
                // Restarting the level sends it again to each player who has it; a failure for one
                // player is logged and the rest still get it.
                List players = server.getPlayerManager().getPlayers();
                for (int i = 0; i < players.size(); i++) {
                    Player p = (Player) players.get(i);
                    if (server.getPlayerManager().hasLevel(p.getAddress())) {
                        try {
                            sendLevel(p);
                        } catch (Exception e) {
                            LOGGER.error(e, e);
                        }
                    }
                }
            }
        } else {
            roundLeft -= deltaT;
            if (roundLeft <= 0) {
                // roundLeft may be negative here; it is refilled when the pause ends.
                nextRound = ROUND_END;
                LOGGER.info("Round over");
                broadcastRound();
            }
        }
    }

    private void broadcastRound() {
        ByteCollector bc = ConnectionHandler.createPacket(PacketType.ROUND);
        writeRound(bc);
        // Goes only to players that have the level.
        broadcast(bc, null);
    }

    @Override
    public void handlePacket(Address from, PacketBuffer reader) {
        // Any exception, including one from a malformed packet, is logged and the packet is
        // dropped.
        try {
            PacketType type = ConnectionHandler.readType(reader);
            // A connected sender is refreshed on any packet type before dispatch.
            if (server.getPlayerManager().isConnected(from)) {
                server.getPlayerManager().getPlayer(from).refresh();
            }

            switch (type) {
                // A keep-alive needs nothing beyond the refresh; refresh() is simply called once
                // more.
                case KEEP_ALIVE: {
                    if(server.getPlayerManager().isConnected(from) == true) {
                        Player connection = server.getPlayerManager().getPlayer(from);
                        connection.refresh();
                    }

                    break;
                } case JOIN: {
                    handleJoinRequest(from, reader);
                    break;
                } case LOAD: {
                    // The map list is stored for the address even when it isn't connected; the
                    // level is sent only to a connected player.
                    ResourceList mapList = (ResourceList)ResourceList.codec.read(reader);
                    server.getPlayerManager().setResources(from, mapList);
                    if (server.getPlayerManager().isConnected(from)) {
                        sendLevel(server.getPlayerManager().getPlayer(from));
                    }
                    break;
                } case DISCONNECT: {
                    if(server.getPlayerManager().isConnected(from) == true) {
                        Player connection = server.getPlayerManager().getPlayer(from);
                        LOGGER.info(new StringBuilder().append("Server got disconnect request from ").append(connection).toString());
                        server.getPlayerManager().disconnect(connection, null);
                    }

                    break;
                }
                default:
                    // Game packets from addresses that aren't connected are ignored.
                    if (server.getPlayerManager().isConnected(from)) {
                        handleGamePacket(type, server.getPlayerManager().getPlayer(from), reader);
                    }
                    break;
            }
        } catch(Exception e) { LOGGER.error(e, e); }
    }
}
