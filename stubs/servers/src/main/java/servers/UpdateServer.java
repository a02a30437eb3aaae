// Stand-in for the update server (the real one cannot be had here): answers the client's version
// check with the version it was started with. It listens on this machine only (the loopback
// address), on the port the client sends its check to, the master server's port + 10.
//
// Request (channel 5, the client's ConnectionStage.VERSIONING): the attempt number, 8 bits.
// Answer  (channel 5): the version, a string.
//
// Start: java -cp stubs/servers/target/classes servers.UpdateServer <port> <version>
package servers;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UpdateServer implements Runnable {
    static final int VERSIONING = 5;

    private final DatagramSocket socket;
    private final String version;

    public UpdateServer(int port, String version) throws IOException {
        this.socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        this.version = version;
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
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: UpdateServer <port> <version>");
            System.exit(2);
        }
        UpdateServer server = new UpdateServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("update server (stand-in) on " + server.socket.getLocalSocketAddress() + ", version " + args[1]);
        server.run();
    }
}
