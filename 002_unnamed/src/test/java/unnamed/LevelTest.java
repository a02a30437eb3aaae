package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

/**
 * The shipped level read and built into a world as a joining client builds it, and a server
 * started by ServerManager with two players on loopback UDP: the level sent on a join, a pose
 * relayed, a slot freed on disconnect, and the round's end on its clock.
 */
public class LevelTest {
    static final File LEVEL = new File(System.getProperty("basedir", "."), "maps/field.xml").getAbsoluteFile();

    @Test
    public void shippedLevelBuildsEveryObject() throws Exception {
        // The server writes the level into the level data; the client reads it into its world.
        ByteCollector out = new ByteCollector();
        LevelSource.load(LEVEL).write(out);
        GameWorld world = new GameWorld(new LevelInfo());
        world.getLevelData().serialize(new PacketBuffer(out.toByteArray()));
        world.build();
        List kinds = new ArrayList();
        for (int i = 0; i < world.getEntities().size(); i++) {
            kinds.add(world.getEntities().get(i).getClass().getSimpleName());
        }
        for (String kind : new String[] {"SpawnPointEntity", "FlagEntity", "HomeBaseEntity", "TurretEntity",
                "MineEntity", "TeleporterEntity", "PowerupSpawnerEntity"}) {
            assertTrue(kind + " in " + kinds, kinds.contains(kind));
        }
        Player2 red = new Player2(0, new PlayerState(null, null, Team.byIndex(0), null));
        assertEquals(200f, world.getSpawnPoints().findFor(red).getPosition().x, 0f);

        // The training map's paths, as the tutorial reads them from the level's "Path" profile.
        out = new ByteCollector();
        LevelSource.load(new File(LEVEL.getParentFile(), ((TutorialInfo) MapRegistry.TRAINING_MAPS.get(0)).getLevel())).write(out);
        LevelManager training = new LevelManager(null, new LevelInfo(), null);
        training.getWorld().getLevelData().serialize(new PacketBuffer(out.toByteArray()));
        List paths = TutorialState.buildPath(training);
        assertEquals(2, paths.size());
        assertEquals(1000f, ((Vec2[]) paths.get(0))[2].x, 0f);
    }

    static DatagramSocket client() throws Exception {
        DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        s.setSoTimeout(10000);
        return s;
    }

    static void send(DatagramSocket client, int port, byte channel, ByteCollector bc) throws Exception {
        byte[] data = bc.toByteArray();
        byte[] packet = new byte[data.length + 1];
        packet[0] = channel;
        System.arraycopy(data, 0, packet, 1, data.length);
        client.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), port));
    }

    /** The next packet of the type; packets of other types are skipped. */
    static PacketBuffer receive(DatagramSocket client, PacketType type) throws Exception {
        while (true) {
            DatagramPacket reply = new DatagramPacket(new byte[4096], 4096);
            client.receive(reply);
            PacketBuffer in = new PacketBuffer(Arrays.copyOfRange(reply.getData(), 1, reply.getLength()));
            if (ConnectionHandler.readType(in) == type) {
                return in;
            }
        }
    }

    /** Joins with the account id as the client does and loads the level; returns the player's id. */
    static int join(DatagramSocket client, ServerConfig config, UUID account) throws Exception {
        String refused = ServerJoinTest.join(client, config.getPort(), config.getVersion().toString(), "", 0, account);
        assertNull(refused);
        PacketBuffer load = receive(client, PacketType.LOAD);
        load.readBits(16);
        ByteCollector loaded = ConnectionHandler.createPacket(PacketType.LOAD);
        ResourceList.codec.write(ResourceList.codec.read(load), loaded);
        send(client, config.getPort(), ServerManager.CONNECTION_CHANNEL, loaded);
        PacketBuffer level = receive(client, PacketType.LEVEL);
        new LevelDataPacket(null).readData(level);
        return level.readBits(8);
    }

    @Test
    public void serverSendsLevelRelaysPosesFreesSlotsAndEndsRounds() throws Exception {
        ServerConfig config = new ServerConfig();
        config.port = ServerJoinTest.freePort();
        config.maxPlayers = 2;
        // a path relative to the working directory, as a launcher config's <level>maps/field.xml</level>
        config.level = new File("").getAbsoluteFile().toPath().relativize(LEVEL.toPath()).toString();
        config.getRoundSettings().setRoundTime(3);
        ServerManager servers = new ServerManager(new BanList(), Collections.singletonList(config));
        servers.startServers();
        DatagramSocket a = client();
        DatagramSocket b = client();
        DatagramSocket c = client();
        try {
            int idA = join(a, config, UUID.randomUUID());
            int idB = join(b, config, UUID.randomUUID());
            assertFalse(idA == idB);

            // A's pose as GameSession.flush sends it reaches B with A's id, and B's plane of A
            // takes it through its RotationController.
            GameWorld world = new GameWorld(LevelSource.load(LEVEL).getInfo());
            Mover planeA = new Mover(Loadout.DEMO, idA, Team.byIndex(0));
            planeA.getPosition().set(1234f, 456f);
            planeA.setRotation(170f);
            ByteCollector pose = new ByteCollector();
            new RotationController(new Ship(planeA, world)).writeState(pose);
            Host throttleA = new Host();
            throttleA.throttle = 330;
            new ThrottleLink(throttleA, throttleA).writeState(pose);
            ByteCollector packet = ConnectionHandler.createPacket(PacketType.POSE);
            byte[] bytes = pose.toByteArray();
            packet.writeBits(16, bytes.length);
            packet.write(bytes);
            send(a, config.getPort(), ServerPacketHandler.GAME_CHANNEL, packet);
            PacketBuffer relayed = receive(b, PacketType.POSE);
            assertEquals(idA, relayed.readBits(8));
            relayed.readBits(16);
            Mover seenByB = new Mover(Loadout.DEMO, idA, Team.byIndex(0));
            RotationController sync = new RotationController(new Ship(seenByB, world));
            sync.readState(relayed);
            assertEquals(1234f, seenByB.getPosition().x, 0f);
            assertEquals(456f, seenByB.getPosition().y, 0f);
            assertEquals(170f, seenByB.getAngle(), 0f);
            Host throttleSeenByB = new Host();
            new ThrottleLink(throttleSeenByB, throttleSeenByB).readStateValue(relayed);
            assertEquals(330, throttleSeenByB.throttle);

            // A flies on (5, a tick at cruise speed) and sends its next pose, as it does every
            // tick: B's plane of A is there after the next tick, not part of the way.
            planeA.getPosition().x += 5;
            pose = new ByteCollector();
            new RotationController(new Ship(planeA, world)).writeState(pose);
            packet = ConnectionHandler.createPacket(PacketType.POSE);
            bytes = pose.toByteArray();
            packet.writeBits(16, bytes.length);
            packet.write(bytes);
            send(a, config.getPort(), ServerPacketHandler.GAME_CHANNEL, packet);
            relayed = receive(b, PacketType.POSE);
            relayed.readBits(8 + 16);
            sync.readState(relayed);
            sync.stepRotation();
            assertEquals(1239f, seenByB.getPosition().x, 0f);

            // The round's clock runs out: the players are told the round is over.
            assertTrue(receive(b, PacketType.ROUND).readBoolean());

            // The server is full until A leaves; then the slot is free and B is told A left.
            assertEquals("Server is full", ServerJoinTest.join(c, config.getPort(), config.getVersion().toString(), "", 0, UUID.randomUUID()));
            ByteCollector leave = ConnectionHandler.createPacket(PacketType.DISCONNECT);
            leave.writeString("");
            send(a, config.getPort(), ServerManager.CONNECTION_CHANNEL, leave);
            PacketBuffer left = receive(b, PacketType.PLAYER);
            assertEquals(idA, left.readBits(8));
            assertFalse(left.readBoolean());
            assertEquals(idA, join(c, config, UUID.randomUUID()));
        } finally {
            a.close();
            b.close();
            c.close();
            servers.stopServers();
        }
    }
}
