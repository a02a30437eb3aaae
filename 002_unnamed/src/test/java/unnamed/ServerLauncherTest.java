/*
 * Runs the launcher as a separate JVM in a temporary folder and checks it through its log and the
 * files it writes. start builds the command from the running JVM and classpath, copies the test
 * level in, sends all output to out.txt and closes stdin. output reads the whole file again on
 * each call so loops can poll it, and delete removes a folder tree. The first test expects a bare
 * start to write an empty config and ban list and exit with code 1. The second writes both files
 * itself, waits for the startup lines and sends a join to the running server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The server launcher as a user starts it (em.entry.EntryServerLauncher -noui), in a fresh
 * folder: it keeps servers/ in its working directory and ends the process on a fatal error.
 */
public class ServerLauncherTest {
    static Process start(File dir) throws Exception {
        // Uses this JVM's own java binary and classpath, so the launcher classes of the current
        // build are found.
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "em.entry.EntryServerLauncher", "-noui");
        // It plays maps/field.xml of its working directory, as in 002_unnamed.
        new File(dir, "maps").mkdirs();
        Files.copy(LevelTest.LEVEL.toPath(), new File(dir, "maps/field.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Standard error is merged into standard output in out.txt, so output() returns both.
        pb.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt"));
        Process p = pb.start();
        p.getOutputStream().close(); // "Press [Enter] to exit." reads end of input
        return p;
    }

    static String output(File dir) throws Exception {
        return new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), "UTF-8");
    }

    /**
     * Children are deleted first because File.delete removes only empty directories; listFiles
     * gives null for a plain file, which ends the recursion.
     */
    static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }

    @Test
    public void firstStartCreatesConfigAndBanListThenStopsWithoutServers() throws Exception {
        File dir = Files.createTempDirectory("launcher").toFile();
        Process p = start(dir);
        try {
            // Allows 30 seconds to exit; exit code 1 is the stop after no servers were found.
            assertTrue(p.waitFor(30, TimeUnit.SECONDS));
            assertEquals(1, p.exitValue());
            assertTrue(output(dir), output(dir).contains("No servers specified in "));
            File servers = new File(dir, "servers");
            // The launcher must have written a launcher_config.xml that LauncherConfigSerializer
            // reads as a list of no servers.
            LauncherConfig config = (LauncherConfig) SettingsSaver.load(new File(servers, "launcher_config.xml"),
                    new LauncherConfigSerializer(null));
            assertEquals(0, config.getServers().size());
            BanList bans = (BanList) SettingsSaver.load(new File(servers, "ban_list.xml"), BanList.DEFAULT_SERIALIZER);
            assertTrue(bans.bans.isEmpty());
        } finally {
            p.destroy();
            delete(dir);
        }
    }

    @Test
    public void configuredServerListensOnItsPortWithItsBans() throws Exception {
        File dir = Files.createTempDirectory("launcher").toFile();
        File servers = new File(dir, "servers");
        servers.mkdirs();
        int port = ServerJoinTest.freePort();
        int missingPort = ServerJoinTest.freePort();
        UUID banned = UUID.randomUUID();
        // Three servers: Test on port, Missing on missingPort with a level file that does not
        // exist, and Second reusing Test's port.
        Files.write(new File(servers, "launcher_config.xml").toPath(), ("<LauncherConfig><updateServer/>"
                + "<server><port>" + port + "</port><name>Test</name></server>"
                + "<server><port>" + missingPort + "</port><name>Missing</name><level>nosuchmap.xml</level></server>"
                + "<server><port>" + port + "</port><name>Second</name></server></LauncherConfig>").getBytes("UTF-8"));
        // until 0 is the permanent ban that the join below expects.
        Files.write(new File(servers, "ban_list.xml").toPath(), ("<BanList><ban><id>" + banned
                + "</id><until>0</until></ban></BanList>").getBytes("UTF-8"));
        Process p = start(dir);
        DatagramSocket client = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        try {
            String line = "Server \"Test\" listening on UDP port " + port;
            // A second server on the port that the first holds is refused, logged and skipped.
            String refused = "Server \"Second\" could not start on UDP port " + port;
            // Polls out.txt every 100 ms for up to 300 rounds, about 30 seconds, until both lines
            // appear.
            for (int i = 0; i < 300 && !(output(dir).contains(line) && output(dir).contains(refused)); i++) {
                Thread.sleep(100);
            }
            assertTrue(output(dir), output(dir).contains(line));
            assertTrue(output(dir), output(dir).contains(refused));
            // A server whose level cannot be loaded does not start and leaves its port free.
            assertTrue(output(dir), output(dir).contains("Server \"Missing\" could not start on UDP port " + missingPort));
            assertTrue(output(dir), output(dir).contains("nosuchmap.xml could not be loaded"));
            // Binding missingPort throws if any server holds it, which fails the test.
            new DatagramSocket(missingPort).close();
            // The version is not checked before the ban.
            assertEquals("You are permanently banned from this server",
                    ServerJoinTest.join(client, port, "1.0", "", 1, banned));
        } finally {
            client.close();
            p.destroy();
            // Waiting for the process to end before its folder is deleted.
            p.waitFor(10, TimeUnit.SECONDS);
            delete(dir);
        }
    }
}
