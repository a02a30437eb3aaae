// Stand-in for the sign-in (login) service (the real one cannot be had here): a plain service
// holding the accounts it was started with. It logs a user in when e-mail and password match an
// account, refuses a wrong password or an unknown e-mail, and always refuses a registration key.
// It listens on this machine only (the loopback address), on the master server port the client is
// given (-master host:port or masterHost/masterPort in config/options.xml).
//
// Packets (channel 1, the client's ConnectionStage.AUTHENTICATION), each a type byte and fields:
//   client LOGIN 0 (e-mail, password)          -> LOGIN_RESULT 1 (success bit, message; on success
//          player id, session id, nickname, the client's address as seen here)
//   client LOGOUT 2 (private session id, may be missing) or DISCONNECT 3 -> the session ends, no answer
//   client KEEP_ALIVE 4 (private session id)   -> KEEP_ALIVE 4 (the same id), or DISCONNECT 3
//          (reason, that id) when it is not the sender's session
//   client REGISTER_KEY 5 (key)                -> REGISTER_RESULT 6 (success bit 0, message)
// A UUID is two longs. Sessions are kept per client address, in memory.
//
// Start: java -cp stubs/servers/target/classes servers.SignInServer <port> <email:password>... [-f <file>]
// (the file holds one email:password a line).
package servers;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SignInServer implements Runnable {
    static final int AUTHENTICATION = 1;
    static final int LOGIN = 0;
    static final int LOGIN_RESULT = 1;
    static final int LOGOUT = 2;
    static final int DISCONNECT = 3;
    static final int KEEP_ALIVE = 4;
    static final int REGISTER_KEY = 5;
    static final int REGISTER_RESULT = 6;

    private final DatagramSocket socket;
    /** Lower-case e-mail to password. */
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<SocketAddress, UUID> sessions = new HashMap<>();

    public SignInServer(int port, Map<String, String> accounts) throws IOException {
        this.socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        for (Map.Entry<String, String> account : accounts.entrySet()) {
            this.accounts.put(account.getKey().toLowerCase(), account.getValue());
        }
    }

    /** Answers until closed. */
    public void run() {
        DatagramPacket received = new DatagramPacket(new byte[1500], 1500);
        while (!socket.isClosed()) {
            try {
                socket.receive(received);
                Packet request = new Packet(received);
                if (request.readBits(8) == AUTHENTICATION) {
                    handle(request, received.getSocketAddress());
                }
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handle(Packet request, SocketAddress from) throws IOException {
        int type = request.readBits(8);
        if (type == LOGIN) {
            String email = request.readString();
            String password = request.readString();
            Packet answer = new Packet(AUTHENTICATION);
            answer.writeBits(8, LOGIN_RESULT);
            String expected = accounts.get(email.toLowerCase());
            boolean accepted = expected != null && expected.equals(password);
            answer.writeBoolean(accepted);
            if (accepted) {
                UUID session = UUID.randomUUID();
                sessions.put(from, session);
                int at = email.indexOf('@');
                answer.writeString("Logged in.");
                answer.writeUuid(UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8)));
                answer.writeUuid(session);
                answer.writeString(at > 0 ? email.substring(0, at) : email);
                answer.writeString(((InetSocketAddress) from).getAddress().getHostAddress());
            } else {
                answer.writeString("Wrong e-mail or password.");
            }
            System.out.println("sign-in: login of " + email + " from " + from + (accepted ? " accepted" : " refused"));
            answer.send(socket, from);
        } else if (type == LOGOUT || type == DISCONNECT) {
            sessions.remove(from);
            System.out.println("sign-in: logout from " + from);
        } else if (type == KEEP_ALIVE) {
            UUID session = request.readUuid();
            System.out.println("sign-in: keep-alive from " + from);
            Packet answer = new Packet(AUTHENTICATION);
            if (session.equals(sessions.get(from))) {
                answer.writeBits(8, KEEP_ALIVE);
                answer.writeUuid(session);
            } else {
                answer.writeBits(8, DISCONNECT);
                answer.writeString("Your session has ended. Please log in again.");
                answer.writeUuid(session);
            }
            answer.send(socket, from);
        } else if (type == REGISTER_KEY) {
            System.out.println("sign-in: registration key from " + from + " refused");
            Packet answer = new Packet(AUTHENTICATION);
            answer.writeBits(8, REGISTER_RESULT);
            answer.writeBoolean(false);
            answer.writeString("This registration key is not valid.");
            answer.send(socket, from);
        }
    }

    public void close() {
        socket.close();
    }

    /** "email:password" into accounts; the password is everything after the first colon. */
    static void addAccount(Map<String, String> accounts, String pair) {
        int colon = pair.indexOf(':');
        if (colon <= 0) {
            throw new IllegalArgumentException("not email:password: " + pair);
        }
        accounts.put(pair.substring(0, colon).trim(), pair.substring(colon + 1));
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: SignInServer <port> <email:password>... [-f <file>]");
            System.exit(2);
        }
        Map<String, String> accounts = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            if ("-f".equals(args[i]) && i + 1 < args.length) {
                for (String line : Files.readAllLines(Paths.get(args[++i]), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        addAccount(accounts, line.trim());
                    }
                }
            } else {
                addAccount(accounts, args[i]);
            }
        }
        SignInServer server = new SignInServer(Integer.parseInt(args[0]), accounts);
        System.out.println("sign-in service (stand-in) on " + server.socket.getLocalSocketAddress() + ", " + accounts.size() + " accounts");
        server.run();
    }
}
