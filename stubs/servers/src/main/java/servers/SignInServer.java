// Stand-in for the sign-in (login) service (the real one cannot be had here): a plain service
// holding the accounts it was started with and those created through it, in memory. It logs a user
// in when e-mail and password match an account, refuses a wrong password or an unknown e-mail,
// creates and updates accounts, resets a password with a code that it prints to its console in place
// of the e-mail the real service sends, and always refuses a registration key.
// It listens on this machine only (the loopback address), on the master server port the client is
// given (-master host:port or masterHost/masterPort in config/options.xml).
//
// Packets (channel 1, the client's ConnectionStage.AUTHENTICATION), each a type byte and fields:
//   client LOGIN 0 (e-mail, password)          -> LOGIN_RESULT 1 (success bit, message; on success
//          player id, session id, nickname, the client's address as seen here, the account)
//   client LOGOUT 2 (private session id, may be missing) or DISCONNECT 3 -> the session ends, no answer
//   client KEEP_ALIVE 4 (private session id)   -> KEEP_ALIVE 4 (the same id), or DISCONNECT 3
//          (reason, that id) when it is not the sender's session
//   client REQUEST 5 (an attachment: name, e-mail, the other fields one a line) -> RESPONSE 6
//          (success, message, e-mail valid, nickname valid, password valid, has account, [account])
//      createAccount (nickname, password, chat disabled, swear filter, verified content, news)
//      updateAccount, of the logged-in sender (current password, e-mail, nickname, new password or
//          empty, chat disabled, swear filter, verified content, news)
//      passwordResetRequest (nothing): prints the code; resetPassword (code, new password)
//      registerKey (key): always refused
// An account is: id, e-mail, nickname, chat disabled, swear filter, verified content only, news.
// An attachment is: name and e-mail (each a presence bit and a string), a presence bit, a 32-bit
// length and the bytes of the fields.
// A UUID is two longs. Sessions are kept per client address, in memory. The friends service of
// the accounts (FriendService) answers on channel 0 of the same port.
//
// It is the master server of the server list too (channel 3, ConnectionStage.SERVER_LIST):
//   game server ANNOUNCE 0                     -> kept as up, no answer (the launcher's servers
//          send it every few seconds from their game port)
//   client LIST_REQUEST 1                      -> LIST 2 (16-bit count, then each server's address:
//          a bit set for IPv4, the address bytes, the port in 32 bits)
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SignInServer implements Runnable {
    static final int AUTHENTICATION = 1;
    static final int LOGIN = 0;
    static final int LOGIN_RESULT = 1;
    static final int LOGOUT = 2;
    static final int DISCONNECT = 3;
    static final int KEEP_ALIVE = 4;
    static final int REQUEST = 5;
    static final int RESPONSE = 6;

    /** An account as the service keeps it. */
    static class Account {
        UUID id = UUID.randomUUID();
        String email;
        String password;
        String nickname;
        boolean[] flags = {false, false, false, true};
    }
    static final int SERVER_LIST = 3;
    static final int ANNOUNCE = 0;
    static final int LIST_REQUEST = 1;
    static final int LIST = 2;

    private final DatagramSocket socket;
    /** Lower-case e-mail to account. */
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<SocketAddress, UUID> sessions = new HashMap<>();
    private final Map<SocketAddress, Account> loggedIn = new HashMap<>();
    private final FriendService friends;
    /** Lower-case e-mail to the code of its password reset. */
    private final Map<String, String> resetCodes = new HashMap<>();
    private final java.util.Random random = new java.security.SecureRandom();
    private final Set<InetSocketAddress> servers = new LinkedHashSet<>();

    public SignInServer(int port, Map<String, String> accounts) throws IOException {
        this.socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        for (Map.Entry<String, String> entry : accounts.entrySet()) {
            Account account = new Account();
            account.email = entry.getKey();
            account.password = entry.getValue();
            int at = account.email.indexOf('@');
            account.nickname = at > 0 ? account.email.substring(0, at) : account.email;
            this.accounts.put(account.email.toLowerCase(), account);
        }
        this.friends = new FriendService(socket, this.accounts);
    }

    /** Answers until closed. */
    public void run() {
        DatagramPacket received = new DatagramPacket(new byte[1500], 1500);
        while (!socket.isClosed()) {
            try {
                socket.receive(received);
                Packet request = new Packet(received);
                int channel = request.readBits(8);
                if (channel == AUTHENTICATION) {
                    handle(request, received.getSocketAddress());
                } else if (channel == SERVER_LIST) {
                    handleServerList(request, (InetSocketAddress) received.getSocketAddress());
                } else if (channel == FriendService.FRIEND) {
                    friends.handle(request, received.getSocketAddress(), sessions, loggedIn);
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
            Account account = accounts.get(email.toLowerCase());
            boolean accepted = account != null && account.password.equals(password);
            answer.writeBoolean(accepted);
            if (accepted) {
                UUID session = UUID.randomUUID();
                sessions.put(from, session);
                loggedIn.put(from, account);
                answer.writeString("Logged in.");
                answer.writeUuid(account.id);
                answer.writeUuid(session);
                answer.writeString(account.nickname);
                answer.writeString(((InetSocketAddress) from).getAddress().getHostAddress());
                writeAccount(answer, account);
            } else {
                answer.writeString("Wrong e-mail or password.");
            }
            System.out.println("sign-in: login of " + email + " from " + from + (accepted ? " accepted, account id " + account.id : " refused"));
            answer.send(socket, from);
        } else if (type == LOGOUT || type == DISCONNECT) {
            sessions.remove(from);
            Account account = loggedIn.remove(from);
            if (account != null) {
                friends.logout(account);
            }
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
        } else if (type == REQUEST) {
            String name = request.readBoolean() ? request.readString() : "";
            String email = request.readBoolean() ? request.readString() : "";
            byte[] data = new byte[request.readBoolean() ? request.readBits(32) : 0];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) request.readBits(8);
            }
            String[] fields = new String(data, StandardCharsets.UTF_8).split("\n", -1);
            System.out.println("sign-in: " + name + " of " + email + " from " + from);
            answer(name, email, fields, from).send(socket, from);
        }
    }

    /** Carries out an account request; the answer is a RESPONSE packet. */
    private Packet answer(String name, String email, String[] fields, SocketAddress from) {
        Account account = accounts.get(email.toLowerCase());
        boolean[] valid = {true, true, true};
        String error = null;
        if (name.equals("createAccount")) {
            if (account != null) {
                error = "An account with this email address already exists.";
                valid[0] = false;
            } else {
                account = new Account();
                account.email = email;
                account.nickname = fields[0];
                account.password = fields[1];
                setFlags(account, fields, 2);
                accounts.put(email.toLowerCase(), account);
                return response(true, "Your account has been created.", valid, account);
            }
        } else if (name.equals("updateAccount")) {
            boolean needsPassword = !fields[1].equalsIgnoreCase(email) || !fields[3].isEmpty()
                    || account == null || !Arrays.equals(Arrays.copyOf(account.flags, 3), flags(fields, 4, 3));
            Account other = accounts.get(fields[1].toLowerCase());
            if (account == null || loggedIn.get(from) != account) {
                error = "Please log in again.";
            } else if (needsPassword && !account.password.equals(fields[0])) {
                error = "Your current password is wrong.";
                valid[2] = false;
            } else if (other != null && other != account) {
                error = "An account with this email address already exists.";
                valid[0] = false;
            } else {
                accounts.remove(email.toLowerCase());
                account.email = fields[1];
                account.nickname = fields[2];
                if (!fields[3].isEmpty()) {
                    account.password = fields[3];
                }
                setFlags(account, fields, 4);
                accounts.put(account.email.toLowerCase(), account);
                return response(true, "Account updated.", valid, account);
            }
        } else if (name.equals("passwordResetRequest")) {
            if (account == null) {
                error = "There is no account with this email address.";
            } else {
                String code = String.valueOf(100000 + random.nextInt(900000));
                resetCodes.put(email.toLowerCase(), code);
                System.out.println("sign-in: password reset code for " + email + ": " + code);
                return response(true, "We have sent you an email with a code.", valid, null);
            }
        } else if (name.equals("resetPassword")) {
            if (account == null || !fields[0].trim().equals(resetCodes.get(email.toLowerCase()))) {
                error = "The email code is wrong.";
            } else {
                resetCodes.remove(email.toLowerCase());
                account.password = fields[1];
                return response(true, "Your password has been changed.", valid, null);
            }
        } else {
            error = "This registration key is not valid.";
        }
        return response(false, error, valid, null);
    }

    private static boolean[] flags(String[] fields, int from, int count) {
        boolean[] flags = new boolean[count];
        for (int i = 0; i < count; i++) {
            flags[i] = Boolean.parseBoolean(fields[from + i]);
        }
        return flags;
    }

    private static void setFlags(Account account, String[] fields, int from) {
        account.flags = flags(fields, from, 4);
    }

    private static Packet response(boolean success, String message, boolean[] valid, Account account) {
        Packet answer = new Packet(AUTHENTICATION);
        answer.writeBits(8, RESPONSE);
        answer.writeBoolean(success);
        answer.writeString(message);
        for (boolean b : valid) {
            answer.writeBoolean(b);
        }
        answer.writeBoolean(account != null);
        if (account != null) {
            writeAccount(answer, account);
        }
        return answer;
    }

    private static void writeAccount(Packet answer, Account account) {
        answer.writeUuid(account.id);
        answer.writeString(account.email);
        answer.writeString(account.nickname);
        for (boolean b : account.flags) {
            answer.writeBoolean(b);
        }
    }

    private void handleServerList(Packet request, InetSocketAddress from) throws IOException {
        int type = request.readBits(8);
        if (type == ANNOUNCE && servers.add(from)) {
            System.out.println("server list: game server " + from + " is up");
        } else if (type == LIST_REQUEST) {
            Packet answer = new Packet(SERVER_LIST);
            answer.writeBits(8, LIST);
            answer.writeBits(16, servers.size());
            for (InetSocketAddress server : servers) {
                byte[] ip = server.getAddress().getAddress();
                answer.writeBoolean(ip.length == 4);
                for (int i = 0; i < ip.length; i++) {
                    answer.writeBits(8, ip[i]);
                }
                answer.writeBits(32, server.getPort());
            }
            System.out.println("server list: " + servers.size() + " servers sent to " + from);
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
