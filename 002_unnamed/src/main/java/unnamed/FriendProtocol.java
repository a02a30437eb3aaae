package unnamed;

import java.io.IOException;
import java.util.UUID;

/**
 * The friend packets: each starts with its Opcode byte. Requests go to the friend server
 * resent until acknowledged; hellos go straight to a friend's address once.
 *
 * A friend's HELLO (their HelloMessage) is answered with our HELLO only when it came from
 * another port than expected, and always with an ACK; a HELLO_ACK (their HelloMessage) is
 * answered with our HELLO while we are not linked. MESSAGE carries the recipient's id and the
 * text to the server, and the sender's id and the text from it.
 */
public class FriendProtocol {
    private static final Command ADDRESS = new NullableCodec(Address.CODEC);

    public static void dispatchPacket(FriendManager friends, Address from, PacketBuffer in) {
        byte b = in.readByte();
        Opcode op = b >= 0 && b < Opcode.values().length ? Opcode.values()[b] : null;
        if (op == Opcode.READY) {
            friends.onReady(in);
        } else if (op == Opcode.FRIEND_INFO) {
            UUID destination = readId(in);
            FriendInfo info = new FriendInfo();
            info.setProfile((PlayerProfile) PlayerProfile.codec.read(in));
            info.setFriend(in.readBoolean());
            info.setPending(in.readBoolean());
            info.setAccepted(in.readBoolean());
            info.setBlocked(in.readBoolean());
            info.setFavorite(in.readBoolean());
            info.setAddress((Address) ADDRESS.read(in));
            info.setServer((String) StringCodecs.STRING.read(in), (Address) ADDRESS.read(in));
            friends.handleFriendInfo(in, destination, info);
        } else if (op == Opcode.INVITE) {
            friends.relayStatus(from, in, (GameInvite) GameInvite.codec.read(in));
        } else if (op == Opcode.MESSAGE) {
            // The server relays it: the sender's id tells whose friend address it stands for.
            FriendEntry sender = (FriendEntry) friends.getFriendsByProfileId().get(readId(in));
            friends.relayMessage(sender == null ? from : sender.getPresence().getAddress(), in, (String) StringCodecs.STRING.read(in));
        } else if (op == Opcode.HELLO) {
            friends.handleHello(from, in, readHello(in));
        } else if (op == Opcode.HELLO_ACK) {
            friends.handleHelloAck(from, in, readHello(in));
        } else if (op == Opcode.ACK) {
            friends.handleAck(from, in);
        } else if (op == Opcode.VOICE_ANNOUNCE) {
            friends.onVoiceAnnounce(readId(in), (Guid) Guid.CODEC.read(in));
        } else if (op == Opcode.VOICE_DATA) {
            UUID sender = readId(in);
            Guid room = (Guid) Guid.CODEC.read(in);
            byte[] frame = new byte[in.readBits(16)];
            in.read(frame);
            friends.onVoiceData(sender, room, frame);
        } else if (op == Opcode.COMMAND) {
            friends.onIgnored(op, in);
        } else {
            // unknown, or a request only the server takes
            friends.onInvalidCommand(b, op, in);
        }
    }

    /**
     * Names the login session, so the server knows whose friends to send to this address.
     */
    public static void requestFriends(FriendManager friends, Address to, UUID sessionId) {
        ByteCollector out = packet(Opcode.REQUEST_FRIENDS);
        writeId(sessionId, out);
        send(friends, to, out);
    }

    public static void sendRemove(FriendManager friends, Address to, UUID id) {
        ByteCollector out = packet(Opcode.REMOVE_FRIEND);
        writeId(id, out);
        send(friends, to, out);
    }

    /**
     * A voice chat room (VOICE_ANNOUNCE) or one encoded frame spoken in it (VOICE_DATA); the
     * server hands them to the sender's friends, with the sender's id in front.
     */
    public static void sendVoice(FriendManager friends, Address to, Guid room, byte[] frame) {
        ByteCollector out = packet(frame == null ? Opcode.VOICE_ANNOUNCE : Opcode.VOICE_DATA);
        Guid.CODEC.write(room, out);
        if (frame != null) {
            out.writeBits(16, frame.length);
            out.write(frame);
        }
        send(friends, to, out);
    }

    public static void sendFriendList(FriendManager friends, Address to, FriendList list) {
        ByteCollector out = packet(Opcode.FRIEND_LIST);
        PlayerProfile.listCodec.write(list, out);
        send(friends, to, out);
    }

    public static void sendSetFavorite(FriendManager friends, Address to, UUID id, boolean favorite) {
        ByteCollector out = packet(Opcode.SET_FAVORITE);
        writeId(id, out);
        out.writeBoolean(favorite);
        send(friends, to, out);
    }

    public static void sendSetBlocked(FriendManager friends, Address to, UUID id, boolean blocked) {
        ByteCollector out = packet(Opcode.SET_BLOCKED);
        writeId(id, out);
        out.writeBoolean(blocked);
        send(friends, to, out);
    }

    public static void sendRequest(FriendManager friends, Address to, UUID id) {
        ByteCollector out = packet(Opcode.ACCEPT_REQUEST);
        writeId(id, out);
        send(friends, to, out);
    }

    /**
     * The game the player is in now: the server's name and address, both null when in none.
     */
    public static void sendStatusUpdate(FriendManager friends, Address to, GameServer server) {
        ByteCollector out = packet(Opcode.STATUS_UPDATE);
        StringCodecs.STRING.write(server.getName(), out);
        ADDRESS.write(server.getAddress(), out);
        send(friends, to, out);
    }

    public static void sendCommand(FriendManager friends, Address to, byte command) {
        ByteCollector out = packet(Opcode.COMMAND);
        out.writeByte(command);
        send(friends, to, out);
    }

    public static void sendMessage(FriendManager friends, Address to, FriendEntry friend, String text) {
        ByteCollector out = packet(Opcode.MESSAGE);
        writeId(friend.getProfile().getVaporId(), out);
        StringCodecs.STRING.write(text, out);
        send(friends, to, out);
    }

    public static void sendHelloAck(FriendManager friends, Address to, HelloMessage hello) throws IOException {
        ByteCollector out = packet(Opcode.HELLO);
        writeId(hello.getVaporId(), out);
        StringCodecs.STRING.write(hello.getGameInfo(), out);
        ADDRESS.write(hello.getAddress(), out);
        friends.send(to, Delivery.NON_GUARANTEED, out);
    }

    public static void sendHello(FriendManager friends, Address to) throws IOException {
        friends.send(to, Delivery.NON_GUARANTEED, packet(Opcode.ACK));
    }

    private static HelloMessage readHello(PacketBuffer in) {
        HelloMessage hello = new HelloMessage(readId(in));
        hello.setGameInfo((String) StringCodecs.STRING.read(in));
        hello.setAddress((Address) ADDRESS.read(in));
        return hello;
    }

    private static ByteCollector packet(Opcode op) {
        ByteCollector out = new ByteCollector();
        out.writeByte((byte) op.ordinal());
        return out;
    }

    private static void send(FriendManager friends, Address to, ByteCollector out) {
        friends.send(to, Delivery.GUARANTEED, out);
    }

    private static UUID readId(PacketBuffer in) {
        return new UUID(in.readLong(), in.readLong());
    }

    private static void writeId(UUID id, ByteCollector out) {
        out.write(id.getMostSignificantBits());
        out.write(id.getLeastSignificantBits());
    }
}
