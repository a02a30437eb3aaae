// Stand-in for the update server (the real one cannot be had here): answers the client's version
// check with the version it was started with. It listens on this machine only (the loopback
// address), on the port the client sends its check to, the master server's port + 10.
//
// Request (channel 5, the client's ConnectionStage.VERSIONING): the attempt number, 8 bits.
// Answer  (channel 5): the version, a string.
//
// Given a folder, it also serves that version's files over HTTP on the same port number (TCP), as
// the update URL of the client (updateUrl) and of the server launcher (updateServer) reads them:
// /version.txt, /VERSION/files.txt (one path a line) and /VERSION/PATH.
//
// Start: java -cp stubs/servers/target/classes servers.UpdateServer <port> <version> [folder]
package servers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UpdateServer implements Runnable {
    static final int VERSIONING = 5;

    private final DatagramSocket socket;
    private final String version;
    private HttpServer http;

    public UpdateServer(int port, String version) throws IOException {
        this.socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        this.version = version;
    }

    /** Serves the files of the folder as this version's, over HTTP on the same port number. */
    public UpdateServer(int port, String version, File folder) throws IOException {
        this(port, version);
        Path root = folder.toPath().toAbsolutePath();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String prefix = "/" + version + "/";
            if (path.equals("/version.txt")) {
                reply(exchange, 200, version.getBytes("UTF-8"));
            } else if (path.equals(prefix + "files.txt")) {
                try (Stream<Path> files = Files.walk(root)) {
                    reply(exchange, 200, files.filter(Files::isRegularFile)
                            .map(f -> root.relativize(f).toString().replace(File.separatorChar, '/'))
                            .collect(Collectors.joining("\n")).getBytes("UTF-8"));
                }
            } else if (path.startsWith(prefix) && !path.contains("..")
                    && Files.isRegularFile(root.resolve(path.substring(prefix.length())))) {
                reply(exchange, 200, Files.readAllBytes(root.resolve(path.substring(prefix.length()))));
            } else {
                reply(exchange, 404, new byte[0]);
            }
            System.out.println("update server: " + path + " " + exchange.getResponseCode());
        });
        http.start();
    }

    static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers until closed. */
    public void run() {
        DatagramPacket received = new DatagramPacket(new byte[1500], 1500);
        while (!socket.isClosed()) {
            try {
                socket.receive(received);
                if (new Packet(received).readBits(8) != VERSIONING) {
                    continue;
                }
                Packet answer = new Packet(VERSIONING);
                answer.writeString(version);
                answer.send(socket, received.getSocketAddress());
                System.out.println("update server: version " + version + " to " + received.getSocketAddress());
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void close() {
        socket.close();
        if (http != null) {
            http.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2 && args.length != 3) {
            System.err.println("usage: UpdateServer <port> <version> [folder]");
            System.exit(2);
        }
        UpdateServer server = args.length == 3 ? new UpdateServer(Integer.parseInt(args[0]), args[1], new File(args[2]))
                : new UpdateServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("update server (stand-in) on " + server.socket.getLocalSocketAddress() + ", version " + args[1]);
        server.run();
    }
}
