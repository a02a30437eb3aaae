/*
 * Before each test, it makes sure resources/version.xml exists in the working directory and saves
 * the installed version. It fills a temporary folder with one file holding "1.1" and serves it as
 * version 1.1 on a free loopback port. Each test then runs an update against that URL and checks
 * the recorded version and the fetched file. Afterwards it stops the server, writes the saved
 * version back and deletes the fetched file and the temporary folder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import servers.UpdateServer;

/**
 * The client's update and the launcher's UpdateManager against the update stand-in, which serves
 * version 1.1 (one file) on loopback. Runs in the client's working directory (resources/version.xml).
 */
public class UpdateTest {
    /**
     * Both tests and restore read and overwrite this version record.
     */
    VersionSource installed = new ClientSettings().getVersionSource();
    ConfigVersion before;
    File folder;
    UpdateServer server;
    String url;

    @Before
    public void serve() throws Exception {
        File version = new File("resources", "version.xml");
        if (!version.exists()) {
            version.getParentFile().mkdirs();
            // If the working directory has no version.xml, it is copied from the folder in the
            // basedir system property, or from the current directory when that property is unset.
            Files.copy(new File(System.getProperty("basedir", "."), "resources/version.xml").toPath(), version.toPath());
        }
        // Saved so restore can undo the versions the tests write.
        before = installed.read();
        folder = Files.createTempDirectory("update").toFile();
        new File(folder, "resources").mkdirs();
        // The content "1.1" lets the test confirm that this exact file was fetched.
        Files.write(new File(folder, "resources/update-test.txt").toPath(), "1.1".getBytes("UTF-8"));
        int port = ServerJoinTest.freePort();
        server = new UpdateServer(port, "1.1", folder);
        url = "http://127.0.0.1:" + port + "/";
    }

    @After
    public void restore() {
        server.close();
        installed.write(before);
        new File("resources/update-test.txt").delete();
        ServerLauncherTest.delete(folder);
    }

    @Test
    public void clientFetchesTheReportedVersionAndRecordsIt() throws Exception {
        // Passing 1.1 as the version to fetch should copy the served file into the working
        // directory and record 1.1.
        new UpdateState(null, new UpdateSource(url), ConfigVersion.parse("1.1")).run();
        assertEquals("1.1", installed.read().toString());
        assertEquals("1.1", new String(Files.readAllBytes(new File("resources/update-test.txt").toPath()), "UTF-8"));
    }

    @Test
    public void launcherDownloadsOnlyANewerVersion() throws Exception {
        installed.write(ConfigVersion.parse("1.1"));
        // The installed version already equals the served one, so check must download nothing.
        UpdateManager same = new UpdateManager(null, url);
        same.check();
        assertEquals(UpdateStatus.NONE, same.getStatus());

        installed.write(ConfigVersion.parse("1.0"));
        // A new manager checks again after the version was lowered to 1.0; the newer 1.1 is then
        // downloaded and recorded.
        UpdateManager older = new UpdateManager(null, url);
        older.check();
        assertEquals(UpdateStatus.DOWNLOADED_NEW_UPDATE, older.getStatus());
        assertEquals("1.1", installed.read().toString());
    }
}
