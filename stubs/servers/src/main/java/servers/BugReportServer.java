// Stand-in for the bug report server (the real one cannot be had here): takes the client's bug
// reports, an HTTP POST of a zip (report.txt, screenshot.png) as ReportSubmitter sends it, and
// stores each in a folder of its own, report-N, under the folder it was started with. It answers
// "Report N received." It listens on this machine only (the loopback address).
//
// Start: java -cp stubs/servers/target/classes servers.BugReportServer <port> <folder>
// The client posts to the bugReportUrl of config/options.xml, e.g. http://127.0.0.1:<port>/
package servers;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.sun.net.httpserver.HttpServer;

public class BugReportServer {
    private final HttpServer http;
    private int count;

    public BugReportServer(int port, File folder) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                UpdateServer.reply(exchange, 405, new byte[0]);
                return;
            }
            File dir;
            synchronized (this) {
                dir = new File(folder, "report-" + (++count));
            }
            dir.mkdirs();
            try (ZipInputStream zip = new ZipInputStream(exchange.getRequestBody())) {
                for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                    Files.copy(zip, new File(dir, new File(e.getName()).getName()).toPath());
                }
            }
            System.out.println("bug report server: stored " + dir);
            UpdateServer.reply(exchange, 200, ("Report " + dir.getName().substring(7) + " received.").getBytes("UTF-8"));
        });
        http.start();
    }

    public void close() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: BugReportServer <port> <folder>");
            System.exit(2);
        }
        new BugReportServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("bug report server (stand-in) on 127.0.0.1:" + args[0] + ", reports in " + args[1]);
    }
}
