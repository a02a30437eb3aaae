/*
 * Exercises three unrelated pieces through JUnit: a report sent over HTTP to a local
 * BugReportServer and then checked on disk, the vendor that CpuNameParser takes from a "model
 * name" line, and a ResettableTimer advancing a Countdown. Each test builds its own objects, so
 * the tests share no state. The server test borrows the free-port helper of ServerJoinTest and the
 * folder-delete helper of ServerLauncherTest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.junit.Test;

import servers.BugReportServer;

/** The bug report upload, the CPU vendor of the hardware report, and the timer that reports another's time left. */
public class ReportsTest {

    @Test
    public void reportIsStoredByTheServerWithItsText() throws Exception {
        File folder = Files.createTempDirectory("reports").toFile();
        // freePort binds port 0 and closes the socket, so the server is handed a port the system
        // has just reported free.
        int port = ServerJoinTest.freePort();
        BugReportServer server = new BugReportServer(port, folder);
        try {
            // The text and a three-byte screenshot go out together; the asserts expect the first
            // report in an empty folder to be numbered 1, its text stored unchanged in
            // report-1/report.txt and its bytes in screenshot.png.
            ReportSubmitter sender = new ReportSubmitter(null, new StringBuilder("Title = Plane vanishes\n"),
                    new byte[] { 1, 2, 3 }, null);
            BugReportResult result = sender.send("http://127.0.0.1:" + port + "/");
            assertTrue(result.isSuccess());
            assertEquals("Report 1 received.", result.getMessage());
            assertEquals("Title = Plane vanishes\n",
                    new String(Files.readAllBytes(new File(folder, "report-1/report.txt").toPath()), "UTF-8"));
            assertEquals(3, new File(folder, "report-1/screenshot.png").length());
        } finally {
            // The server is closed before its folder is removed, whether or not an assertion
            // failed.
            server.close();
            ServerLauncherTest.delete(folder);
        }
    }

    @Test
    public void cpuVendorFromTheNameLine() {
        CpuNameParser parser = new CpuNameParser(Pattern.compile("model name\\s*:(.*)"));
        // Each row pairs a name line with the vendor expected from it: Xeon and Pentium give
        // Intel, EPYC gives AMD, "n/a" gives Unknown, and a name with no brand the parser knows
        // comes back as Cortex-A72 here.
        String[][] cases = { { "model name\t: Intel(R) Xeon(R) CPU E5-2680 v4 @ 2.40GHz", "Intel" },
                { "model name\t: AMD EPYC 7B13 64-Core Processor", "AMD" },
                { "model name\t: Pentium(R) 4", "Intel" }, { "model name\t: n/a", "Unknown" },
                { "model name\t: Cortex-A72 rev 1", "Cortex-A72" } };
        for (int i = 0; i < cases.length; i++) {
            CpuInfo info = new CpuInfo();
            assertTrue(parser.parse(cases[i][0], info));
            // The input line is the assertion message, so a failure names its case.
            assertEquals(cases[i][0], cases[i][1], info.getVendor());
        }
        // A line the pattern does not match makes parse return false.
        assertFalse(parser.parse("cpu MHz\t\t: 2400.000", new CpuInfo()));
    }

    @Test
    public void timerReportsTheTimeLeftOfTheTimerItAdvances() {
        // The timer reports the time left on the countdown it last ticked: 2.0 less 0.5 leaves
        // 1.5; a 2.0 tick past the end returns true and reports 0, not -0.5; after a restart to
        // 1.0, a 0.25 tick leaves 0.75.
        Countdown countdown = new Countdown(null);
        ResettableTimer timer = new ResettableTimer(null);
        countdown.restart(2.0);
        assertFalse(timer.tick(countdown, 0.5));
        assertEquals(1.5, timer.getRemaining(), 1e-9);
        assertTrue(timer.tick(countdown, 2.0));
        assertEquals(0, timer.getRemaining(), 1e-9);
        countdown.restart(1.0);
        // The cast to Object binds this call at compile time to the most general tick signature,
        // and the result must be the same.
        assertFalse(timer.tick((Object) countdown, 0.25));
        assertEquals(0.75, timer.getRemaining(), 1e-9);
    }
}
