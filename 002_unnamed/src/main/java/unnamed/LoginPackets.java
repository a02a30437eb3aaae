package unnamed;

import java.io.IOException;
import java.util.UUID;

/**
 * UdpLoginClient's packets, on channel ConnectionStage.AUTHENTICATION: a type byte, then the
 * fields. A UUID is two longs. The client sends LOGIN (email, password), LOGOUT (private session
 * id) and DISCONNECT; the service answers LOGIN_RESULT (success, message, and on success the player
 * id, the private session id, the nickname and the client's address as the service saw it) or ends
 * a session with DISCONNECT (reason, private session id). KEEP_ALIVE (private session id) goes
 * both ways.
 */
class LoginPackets {
    static final byte LOGIN = 0;
    static final byte LOGIN_RESULT = 1;
    static final byte LOGOUT = 2;
    static final byte DISCONNECT = 3;
    static final byte KEEP_ALIVE = 4;

    /**
     * The e-mail and password come from the session's saved login.
     */
    static void sendLoginRequest(UdpLoginClient client, Address to) throws IOException {
        Credentials credentials = client.vaporClient.getSettings().getCredentials();
        ByteCollector packet = new ByteCollector();
        packet.writeByte(LOGIN);
        packet.writeString(credentials.getEmail());
        packet.writeString(credentials.getPassword() != null ? credentials.getPassword() : Codec.decode(credentials.getPasswordBytes()));
        client.send(to, packet);
    }

    static void sendLogout(UdpLoginClient client, Address to, LogoutRequest request) throws IOException {
        ByteCollector packet = new ByteCollector();
        packet.writeByte(LOGOUT);
        writeUuid(packet, request.getPrivateSessionId());
        client.send(to, packet);
    }

    static void sendDisconnect(UdpLoginClient client, Address to) throws IOException {
        ByteCollector packet = new ByteCollector();
        packet.writeByte(DISCONNECT);
        client.send(to, packet);
    }

    static void sendKeepAlive(UdpLoginClient client, KeepAliveMessage message, Address to) throws IOException {
        ByteCollector packet = new ByteCollector();
        packet.writeByte(KEEP_ALIVE);
        writeUuid(packet, message.getPrivateSessionId());
        client.send(to, packet);
    }

    static LoginCommand handlePacket(LoginMessageHandler handler, Address source, PacketBuffer buffer) {
        byte type = buffer.readByte();
        if (type == LOGIN_RESULT) {
            rJLoginResult result = new rJLoginResult();
            boolean success = buffer.readBoolean();
            result.setSuccess(success);
            result.setConnected(success);
            result.setMessage(buffer.readString());
            if (success) {
                UUID playerId = readUuid(buffer);
                UUID sessionId = readUuid(buffer);
                result.setUserInfo(new UserInfo(playerId, buffer.readString()));
                result.setSession(new LoginSession(sessionId, buffer.readString()));
            }
            handler.setLoginResponse(source, buffer, result);
            return LoginCommand.LOGIN_RESULT;
        }
        if (type == DISCONNECT) {
            String reason = buffer.readString();
            handler.onDisconnectMessage(source, buffer, new DisconnectEvent(reason, readUuid(buffer)));
            return LoginCommand.DISCONNECT;
        }
        if (type == KEEP_ALIVE) {
            return LoginCommand.KEEP_ALIVE;
        }
        return LoginCommand.INVALID;
    }

    private static void writeUuid(ByteCollector packet, UUID id) {
        packet.write(id.getMostSignificantBits());
        packet.write(id.getLeastSignificantBits());
    }

    private static UUID readUuid(PacketBuffer buffer) {
        return new UUID(buffer.readLong(), buffer.readLong());
    }
}
