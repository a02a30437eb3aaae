/*
 * Checks what the server browser does without its window. One test starts a SignInServer on a free
 * port and a real launcher process whose options.xml points at it. It then pumps a NetworkHost and
 * the ConnectionFactory's server status until both configured servers are reported and pinged, and
 * the coded one refuses a wrong code. The other tests round-trip a FavoriteList through
 * SettingsSaver, and sort three servers with each ServerComparator inside a ServerSorter that
 * falls back to the default order. The server helper builds the GameServer values those two tests
 * use.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

import servers.SignInServer;

/**
 * What the server browser does below its window: the list a launcher's servers announced to the
 * sign-in stand-in, pinged; a listed coded server refusing a wrong code; favourites kept in
 * their file; the comparators' orders.
 */
public class ServerBrowserTest {

    /**
     * Sets only the fields the comparator and favourites tests compare; the address stays unset
     * until a caller needs it.
     */
    static GameServer server(String name, int players, String map, int ping, String version, boolean coded) {
        GameServer s = new GameServer();
        s.setName(name);
        s.setPlayers(players);
        s.setMap(map);
        s.setPing(ping);
        s.setVersion(version);
        s.setPrivate(coded);
        return s;
    }

    @Test
    public void listFromLauncherServersThroughSignInStandIn() throws Exception {
        int master = ServerJoinTest.freePort();
        int open = ServerJoinTest.freePort();
        int coded = ServerJoinTest.freePort();
        SignInServer signIn = new SignInServer(master, Collections.<String, String>emptyMap());
        ClientLoginTest.daemon(signIn);
        File dir = Files.createTempDirectory("browser").toFile();
        new File(dir, "servers").mkdirs();
        new File(dir, "config").mkdirs();
        Files.write(new File(dir, "config/options.xml").toPath(), ("<options><masterHost>127.0.0.1</masterHost><masterPort>"
                + master + "</masterPort></options>").getBytes("UTF-8"));
        // Two servers: Open with ten slots and no code, and Coded with secret code "abc". The
        // asserts below expect maxPlayers 10, the private flags false and true, and "xyz" refused.
        Files.write(new File(dir, "servers/launcher_config.xml").toPath(), ("<LauncherConfig><updateServer/>"
                + "<server><port>" + open + "</port><name>Open</name><maxPlayers>10</maxPlayers></server>"
                + "<server><port>" + coded + "</port><name>Coded</name><secretCode>abc</secretCode></server>"
                + "</LauncherConfig>").getBytes("UTF-8"));
        Process launcher = ServerLauncherTest.start(dir);
        NetworkHost network = new NetworkHost(ServerJoinTest.freePort(), true, true, null, null, null);
        DatagramSocket client = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        try {
            ConnectionFactory session = new ConnectionFactory(network, Address.resolve("127.0.0.1", master));
            // Keyed by server name, so a repeated update replaces its entry and found.size()
            // counts distinct servers.
            final Map found = new HashMap();
            session.getServerStatus().addListener(new ServerListListener() {
                public void updateServer(GameServer server) {
                    found.put(server.getName(), server);
                }

                public void onError(ServerListError error) {
                }
            });
            // At most 600 rounds of 50 ms, about 30 seconds, ending once both names are in. The
            // list is requested again every 50th round, every 2.5 seconds, so servers that
            // announce after the first request still get listed.
            for (int i = 0; i < 600 && found.size() < 2; i++) {
                if (i % 50 == 0) {
                    session.getServerStatus().requestList();
                }
                // Each round takes in pending datagrams, lets the server status handle them and
                // its timers, then sends what it queued.
                network.receive();
                session.getServerStatus().tick();
                network.send();
                Thread.sleep(50);
            }
            GameServer a = (GameServer) found.get("Open");
            GameServer b = (GameServer) found.get("Coded");
            // The launcher's log is the failure message, showing why a server may be missing.
            assertEquals(ServerLauncherTest.output(dir), 2, found.size());
            assertEquals(open, a.getAddress().getPort());
            assertEquals(10, a.getMaxPlayers());
            // "field" is the level that ServerLauncherTest.start copies to maps/field.xml.
            assertEquals("field", a.getMap());
            assertFalse(a.isPrivate());
            assertTrue(b.isPrivate());
            // A ping above zero shows that a round trip to each listed server was measured.
            assertTrue(a.getPing() > 0 && b.getPing() > 0);
            // The join goes straight to the port the browser listed for Coded, with "xyz" in place
            // of "abc".
            assertEquals("Incorrect Secret Code", ServerJoinTest.join(client, b.getAddress().getPort(), "1.0", "xyz", 1, UUID.randomUUID()));
        } finally {
            client.close();
            network.close();
            launcher.destroy();
            signIn.close();
            ServerLauncherTest.delete(dir);
        }
    }

    @Test
    public void favouritesSavedAndLoaded() throws Exception {
        File file = File.createTempFile("tagged_servers", ".xml");
        GameServer a = server("A", 0, "m", 1, "1.0", false);
        a.setAddress(Address.resolve("127.0.0.1", 1000));
        GameServer b = server("B", 0, "m", 1, "1.0", false);
        b.setAddress(Address.resolve("127.0.0.1", 1001));
        FavoriteList favorites = new FavoriteList();
        favorites.toggle(a);
        // Toggling B twice removes it again, so only A is saved.
        favorites.toggle(b);
        favorites.toggle(b);
        SettingsSaver.save(file, favorites, FavoriteList.FORMAT);
        FavoriteList loaded = (FavoriteList) SettingsSaver.load(file, FavoriteList.FORMAT);
        file.delete();
        assertTrue(loaded.contains(a));
        assertFalse(loaded.contains(b));
        // A favourite loaded from the file is not marked hidden.
        assertFalse(loaded.isHidden(a));
    }

    @Test
    public void comparatorOrders() {
        GameServer a = server("alpha", 3, "Zulu", 90, "1.1", true);
        GameServer b = server("Bravo", 7, "mike", 20, "1.0", false);
        GameServer c = server("charlie", 0, "Alpha", 50, "1.2", false);
        // Each row holds a comparator, then the expected first, second and third server. Traced:
        // ping ascending gives b 20, c 50, a 90; FULL puts most players first (b 7, a 3, c 0) and
        // EMPTY fewest first; versions 1.0, 1.1, 1.2 give b, a, c; PASSWORD puts open servers b
        // and c before coded a; MAP ascending ignores case (Alpha, mike, Zulu); NAME with true
        // reverses the name order.
        Object[][] orders = {
            {ServerComparator.DEFAULT_ORDER, a, b, c},
            {ServerComparator.PING_ORDER, b, c, a},
            {ServerComparator.FULL_ORDER, b, a, c},
            {ServerComparator.EMPTY_ORDER, c, a, b},
            {ServerComparator.VERSION_ORDER, b, a, c},
            {ServerComparator.PASSWORD_ORDER, b, c, a},
            {new ServerComparator(PingMode.MAP, null, false), c, b, a},
            {new ServerComparator(PingMode.NAME, null, true), c, b, a},
        };
        for (int i = 0; i < orders.length; i++) {
            // Starting from c, a, b means even the default row passes only if the sort really
            // reorders.
            List list = new ArrayList(Arrays.asList(c, a, b));
            // DEFAULT_ORDER comes second and breaks ties, such as b and c under PASSWORD_ORDER. As
            // the first row shows, it compares names without case, giving alpha before Bravo,
            // although 'B' sorts before 'a' by character code.
            Collections.sort(list, new ServerSorter(new ArrayList(Arrays.asList(orders[i][0], ServerComparator.DEFAULT_ORDER))));
            String names = "";
            for (int j = 0; j < 3; j++) {
                names += ((GameServer) list.get(j)).getName() + " ";
            }
            // The row index is the message, naming the failing comparator.
            assertEquals("order " + i, ((GameServer) orders[i][1]).getName() + " " + ((GameServer) orders[i][2]).getName() + " "
                    + ((GameServer) orders[i][3]).getName() + " ", names);
        }
    }
}
