/*
 * Drives a real server over loopback UDP with hand-built join packets, checks each refusal reason,
 * then round-trips a BanList through SettingsSaver. freePort, join and send are helpers that the
 * other test classes also call. join frames the packet behind the channel byte, blocks for a
 * single reply and decodes either acceptance or a reason. In joinChecks the order of calls
 * matters: one accepted join fills the only slot, and the last two replies depend on that player
 * staying.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;

/**
 * The join checks of ServerPacketHandler through a server started by ServerManager, with the join
 * packet the client sends (ConnectionHandler.notifyJoin) over UDP on loopback; and the ban list
 * saved after a change as the launcher's loop saves it.
 */
public class ServerJoinTest {
    /**
     * One random id per run, banned in both tests: permanently with until 0 in joinChecks, for one
     * hour in banListSavedAfterChange.
     */
    static final UUID BANNED = UUID.randomUUID();

    /**
     * Port 0 lets the system pick a free port; the socket is closed so the caller can bind it.
     */
    static int freePort() throws Exception {
        DatagramSocket s = new DatagramSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    /** Sends a join on channel 70 and returns the reply: null when accepted, else the reason. */
    static String join(DatagramSocket client, int port, String version, String code, int level, UUID id) throws Exception {
        // Field order: version string, secret code, level in 7 bits (0 to 127), then the encoded
        // JoinRequest with the player id and this socket's own loopback address and port.
        ByteCollector bc = ConnectionHandler.createPacket(PacketType.JOIN);
        bc.writeString(version);
        bc.writeString(code);
        bc.writeBits(7, level);
        InetAddress lo = InetAddress.getLoopbackAddress();
        JoinRequest.codec.write(new JoinRequest(new PlayerProfile(id, "p"), UUID.randomUUID(),
                new Address(lo.getHostAddress(), lo, client.getLocalPort())), bc);
        send(client, port, bc);
        // One 1500-byte buffer takes one reply; receive waits up to the 10-second timeout set in
        // send, then throws.
        DatagramPacket reply = new DatagramPacket(new byte[1500], 1500);
        client.receive(reply);
        // The reply must come back on the same channel; its payload runs from index 1 to the
        // received length.
        assertEquals(ServerManager.CONNECTION_CHANNEL, reply.getData()[0]);
        PacketBuffer in = new PacketBuffer(Arrays.copyOfRange(reply.getData(), 1, reply.getLength()));
        assertEquals(PacketType.JOIN, ConnectionHandler.readType(in));
        // Acceptance is a true flag alone; a refusal is false followed by the reason string.
        return in.readBoolean() ? null : in.readString();
    }

    /** Sends a packet on channel 70 to the server on loopback. */
    static void send(DatagramSocket client, int port, ByteCollector bc) throws Exception {
        byte[] data = bc.toByteArray();
        // One leading byte for the channel, so a 20-byte payload becomes a 21-byte datagram.
        byte[] packet = new byte[data.length + 1];
        packet[0] = ServerManager.CONNECTION_CHANNEL;
        System.arraycopy(data, 0, packet, 1, data.length);
        // The timeout bounds the receive that join makes next on this socket.
        client.setSoTimeout(10000);
        client.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), port));
    }

    @Test
    public void joinChecks() throws Exception {
        ServerConfig config = new ServerConfig();
        config.port = freePort();
        config.secretCode = "code";
        config.minLevel = 5;
        config.maxLevel = 20;
        // With one slot, the single accepted join below fills the server.
        config.maxPlayers = 1;
        config.level = LevelTest.LEVEL.getPath();
        BanList bans = new BanList();
        bans.addBan(BANNED, 0);
        ServerManager servers = new ServerManager(bans, Collections.singletonList(config));
        servers.startServers();
        DatagramSocket a = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        DatagramSocket b = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        try {
            int port = config.getPort();
            String v = config.getVersion().toString();
            UUID id = UUID.randomUUID();
            // The banned id is refused for its ban even with the right code and a level in range.
            assertEquals("You are permanently banned from this server", join(a, port, v, "code", 10, BANNED));
            assertEquals("Incorrect Secret Code", join(a, port, v, "nope", 10, id));
            // An empty code gets its own message, apart from a wrong one.
            assertEquals("Private Server requires Secret Code", join(a, port, v, "", 10, id));
            // Levels 4 and 21 lie just outside 5 to 20; startsWith is used because the reply goes
            // on past this sentence.
            assertTrue(join(a, port, v, "code", 4, id).startsWith("To join this server you must be level 5 or higher."));
            assertTrue(join(a, port, v, "code", 21, id).startsWith("To join this server you must be level 20 or lower."));
            assertEquals("Server is running an outdated version of Altitude.", join(a, port, "999.0", "code", 10, id));
            // Right code, level 10 and the server's own version: accepted, so join returns null.
            assertEquals(null, join(a, port, v, "code", 10, id));
            // A refused join with the id of the player who joined leaves that player on the server.
            assertEquals("Incorrect Secret Code", join(b, port, v, "nope", 10, id));
            // A new id from the second socket is turned away because the one slot is taken.
            assertEquals("Server is full", join(b, port, v, "code", 10, UUID.randomUUID()));
        } finally {
            a.close();
            b.close();
            servers.stopServers();
        }
    }

    @Test
    public void banListSavedAfterChange() throws Exception {
        BanList bans = new BanList();
        // A new list is not dirty; addBan makes it dirty.
        assertFalse(bans.isDirty());
        long until = System.currentTimeMillis() + 3600000L;
        bans.addBan(BANNED, until);
        assertTrue(bans.isDirty());
        // The launcher's loop: a dirty list is saved to its file.
        File file = File.createTempFile("ban_list", ".xml");
        file.deleteOnExit();
        SettingsSaver.save(file, bans, BanList.DEFAULT_SERIALIZER);
        BanList loaded = (BanList) SettingsSaver.load(file, BanList.DEFAULT_SERIALIZER);
        assertTrue(loaded.isBanned(BANNED, System.currentTimeMillis()));
        // Asked 1000 ms before the saved end, the remaining ban is exactly 1000 ms, so the end
        // time survives the save and load; an unknown id is not banned even at time 0.
        assertEquals(1000L, loaded.getRemainingBan(BANNED, until - 1000));
        assertFalse(loaded.isBanned(UUID.randomUUID(), 0));
    }
}
