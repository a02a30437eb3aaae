// Part of the sign-in service stand-in (the real friends service cannot be had here): it keeps
// the friend requests and friendships of the accounts in memory and relays presence, chat
// messages and voice frames between the accounts logged in to it.
//
// Packets on channel 0 (the client's ConnectionStage.FRIEND), each an opcode byte and fields, as
// the client's FriendProtocol writes them (a string: a present bit, a 16-bit byte count and the
// bytes; an address: a present bit, an IPv4 bit, the address bytes and a 32-bit port):
//   client REQUEST_FRIENDS 0 (session id)     -> FRIEND_INFO 9 for each user the account knows;
//          the address becomes the account's, and its friends hear it is online
//   client FRIEND_LIST 1 (16-bit count, profiles: id or, without one, the e-mail as name)
//          -> a friend request to each (accepting theirs, if they asked first), INVITE 10 (sent
//          bit, message) to the sender, FRIEND_INFO to both
//   client SET_FAVORITE 2 / SET_BLOCKED 3 (id, bit), ACCEPT_REQUEST 4 (id)
//   client STATUS_UPDATE 5 (server name, server address) -> FRIEND_INFO to the online friends
//   client MESSAGE 7 (id, text)               -> MESSAGE 7 (sender id, text) to that friend
//   client REMOVE_FRIEND 14 (id)              -> ends the friendship or refuses the request
//   client VOICE_ANNOUNCE 15 (room), VOICE_DATA 16 (room, 16-bit count, frame bytes)
//          -> the same, with the sender's id after the opcode, to the sender's online friends
// FRIEND_INFO: addressee id, profile (id bit, id, name), friend, pending, accepted, blocked and
// favorite bits, address (friends online only), server name, server address.
package servers;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class FriendService {
    static final int FRIEND = 0;
    static final int REQUEST_FRIENDS = 0, FRIEND_LIST = 1, SET_FAVORITE = 2, SET_BLOCKED = 3,
            ACCEPT_REQUEST = 4, STATUS_UPDATE = 5, MESSAGE = 7, FRIEND_INFO = 9, INVITE = 10,
            REMOVE_FRIEND = 14, VOICE_ANNOUNCE = 15, VOICE_DATA = 16;

    private final DatagramSocket socket;
    /** The sign-in service's accounts, by lower-case e-mail. */
    private final Map<String, SignInServer.Account> accounts;
    private final Map<UUID, SocketAddress> online = new HashMap<>();
    private final Map<SocketAddress, UUID> users = new HashMap<>();
    /** Per account: the server it plays on, name and address (as the client wrote it). */
    private final Map<UUID, Object[]> games = new HashMap<>();
    /** "a b": a asked b to be friends; "a b blocked", "a b favorite" likewise. */
    private final Set<String> flags = new HashSet<>();
    private final Map<UUID, Set<UUID>> known = new HashMap<>();

    FriendService(DatagramSocket socket, Map<String, SignInServer.Account> accounts) {
        this.socket = socket;
        this.accounts = accounts;
    }

    /** The account with the id, or null. */
    private SignInServer.Account account(UUID id) {
        for (SignInServer.Account account : accounts.values()) {
            if (account.id.equals(id)) {
                return account;
            }
        }
        return null;
    }

    private String nickname(UUID id) {
        return account(id).nickname;
    }

    void handle(Packet in, SocketAddress from, Map<SocketAddress, UUID> sessions,
            Map<SocketAddress, SignInServer.Account> loggedIn) throws IOException {
        int op = in.readBits(8);
        if (op == REQUEST_FRIENDS) {
            UUID session = in.readUuid();
            SignInServer.Account account = null;
            for (Map.Entry<SocketAddress, UUID> entry : sessions.entrySet()) {
                if (entry.getValue().equals(session)) {
                    account = loggedIn.get(entry.getKey());
                }
            }
            if (account == null) {
                return;
            }
            UUID user = account.id;
            users.remove(online.put(user, from));
            users.put(from, user);
            games.remove(user);
            System.out.println("friends: " + account.email + " online at " + from);
            for (UUID other : known(user)) {
                sendInfo(user, other);
                sendInfo(other, user);
            }
            return;
        }
        UUID user = users.get(from);
        if (user == null) {
            return;
        }
        if (op == FRIEND_LIST) {
            for (int i = in.readBits(16); i > 0; i--) {
                UUID target = in.readBits(1) == 1 ? in.readUuid() : null;
                String name = in.readBits(1) == 1 ? in.readString() : "";
                if (target == null) {
                    SignInServer.Account account = accounts.get(name.trim().toLowerCase());
                    target = account == null ? user : account.id;
                }
                request(user, target, target.equals(user) || account(target) == null ? name : null);
            }
        } else if (op == SET_FAVORITE || op == SET_BLOCKED || op == ACCEPT_REQUEST || op == REMOVE_FRIEND) {
            UUID other = in.readUuid();
            if (op == ACCEPT_REQUEST) {
                request(user, other, account(other) != null ? null : "");
            } else if (op == REMOVE_FRIEND) {
                // a refused request: the sender's FRIEND_INFO says so (no INVITE: that answers its own request)
                flags.remove(user + " " + other);
                flags.remove(other + " " + user);
                update(user, other);
            } else {
                String flag = user + " " + other + (op == SET_FAVORITE ? " favorite" : " blocked");
                if (in.readBits(1) == 1) {
                    flags.add(flag);
                } else {
                    flags.remove(flag);
                }
                known(user).add(other);
                sendInfo(user, other);
            }
        } else if (op == STATUS_UPDATE) {
            String name = in.readBits(1) == 1 ? in.readString() : null;
            games.put(user, in.readBits(1) == 1 ? new Object[] {name, readAddress(in)} : null);
            for (UUID friend : known(user)) {
                sendInfo(friend, user);
            }
        } else if (op == MESSAGE) {
            UUID to = in.readUuid();
            String text = in.readBits(1) == 1 ? in.readString() : "";
            if (friends(user, to) && online.containsKey(to)) {
                Packet out = packet(MESSAGE);
                out.writeUuid(user);
                writeString(out, text);
                out.send(socket, online.get(to));
            }
        } else if (op == VOICE_ANNOUNCE || op == VOICE_DATA) {
            long high = 0, low = 0;
            boolean room = in.readBits(1) == 1;
            if (room) {
                UUID guid = in.readUuid();
                high = guid.getMostSignificantBits();
                low = guid.getLeastSignificantBits();
            }
            byte[] frame = new byte[op == VOICE_DATA ? in.readBits(16) : 0];
            for (int i = 0; i < frame.length; i++) {
                frame[i] = (byte) in.readBits(8);
            }
            for (UUID friend : known(user)) {
                if (friends(user, friend) && online.containsKey(friend)) {
                    Packet out = packet(op);
                    out.writeUuid(user);
                    out.writeBoolean(room);
                    if (room) {
                        out.writeUuid(new UUID(high, low));
                    }
                    if (op == VOICE_DATA) {
                        out.writeBits(16, frame.length);
                        for (int i = 0; i < frame.length; i++) {
                            out.writeBits(8, frame[i]);
                        }
                    }
                    out.send(socket, online.get(friend));
                }
            }
        }
    }

    /** The account left: its friends hear it is offline. */
    void logout(SignInServer.Account account) throws IOException {
        UUID user = account.id;
        users.remove(online.remove(user));
        games.remove(user);
        for (UUID friend : known(user)) {
            sendInfo(friend, user);
        }
    }

    /** A friend request; refused, with the name asked for, when there is no such other account. */
    private void request(UUID user, UUID target, String refused) throws IOException {
        if (refused != null) {
            invite(user, false, "There is no other account with the e-mail or Account ID " + (refused.isEmpty() ? target : refused) + ".");
            return;
        }
        flags.add(user + " " + target);
        String nick = nickname(target);
        invite(user, true, friends(user, target) ? "You and " + nick + " are now friends." : "Friend request sent to " + nick + ".");
        update(user, target);
    }

    private void update(UUID a, UUID b) throws IOException {
        known(a).add(b);
        known(b).add(a);
        sendInfo(a, b);
        sendInfo(b, a);
    }

    private boolean friends(UUID a, UUID b) {
        return flags.contains(a + " " + b) && flags.contains(b + " " + a);
    }

    private Set<UUID> known(UUID user) {
        return known.computeIfAbsent(user, k -> new HashSet<>());
    }

    private void invite(UUID to, boolean sent, String message) throws IOException {
        if (online.containsKey(to)) {
            Packet out = packet(INVITE);
            out.writeBoolean(sent);
            writeString(out, message);
            out.send(socket, online.get(to));
        }
    }

    /** What the addressee is told about the other account. */
    private void sendInfo(UUID to, UUID about) throws IOException {
        if (!online.containsKey(to)) {
            return;
        }
        boolean asked = flags.contains(to + " " + about);
        boolean accepted = friends(to, about);
        Packet out = packet(FRIEND_INFO);
        out.writeUuid(to);
        out.writeBoolean(true);
        out.writeUuid(about);
        writeString(out, nickname(about));
        out.writeBoolean(asked);
        out.writeBoolean(!asked && flags.contains(about + " " + to));
        out.writeBoolean(accepted);
        out.writeBoolean(flags.contains(to + " " + about + " blocked"));
        out.writeBoolean(flags.contains(to + " " + about + " favorite"));
        InetSocketAddress address = (InetSocketAddress) online.get(about);
        writeAddress(out, accepted && address != null ? address.getAddress().getAddress() : null, address == null ? 0 : address.getPort());
        Object[] game = accepted ? games.get(about) : null;
        out.writeBoolean(game != null && game[0] != null);
        if (game != null && game[0] != null) {
            out.writeString((String) game[0]);
        }
        writeAddress(out, game == null ? null : (byte[]) ((Object[]) game[1])[0], game == null ? 0 : (Integer) ((Object[]) game[1])[1]);
        out.send(socket, online.get(to));
    }

    private static Object[] readAddress(Packet in) {
        byte[] bytes = new byte[in.readBits(1) == 1 ? 4 : 16];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) in.readBits(8);
        }
        return new Object[] {bytes, in.readBits(32)};
    }

    private static void writeAddress(Packet out, byte[] bytes, int port) {
        out.writeBoolean(bytes != null);
        if (bytes != null) {
            out.writeBoolean(bytes.length == 4);
            for (int i = 0; i < bytes.length; i++) {
                out.writeBits(8, bytes[i]);
            }
            out.writeBits(32, port);
        }
    }

    private static void writeString(Packet out, String text) {
        out.writeBoolean(true);
        out.writeString(text);
    }

    private static Packet packet(int op) {
        Packet out = new Packet(FRIEND);
        out.writeBits(8, op);
        return out;
    }
}
