package unnamed;

import java.io.IOException;
import java.util.UUID;

/**
 * UdpLoginClient's packets, on channel ConnectionStage.AUTHENTICATION: a type byte, then the
 * fields. A UUID is two longs. The client sends LOGIN (email, password), LOGOUT (private session
 * id) and DISCONNECT; the service answers LOGIN_RESULT (success, message, and on success the player
 * id, the private session id, the nickname and the client's address as the service saw it) or ends
 * a session with DISCONNECT (reason, private session id). KEEP_ALIVE (private session id) goes
 * both ways. An account request (REQUEST: an Attachment naming the request, with the account's
 * e-mail as its label and the other fields, one a line, as its data) is answered with RESPONSE
 * (success, message, whether the e-mail, nickname and password were valid, and maybe the account).
 * An account is its id, e-mail, nickname, chat disabled, swear filter, verified content only and
 * newsletter; LOGIN_RESULT ends with the account on success.
 */
class LoginPackets {
    static final byte LOGIN = 0;
    static final byte LOGIN_RESULT = 1;
    static final byte LOGOUT = 2;
    static final byte DISCONNECT = 3;
    static final byte KEEP_ALIVE = 4;
    static final byte REQUEST = 5;
    static final byte RESPONSE = 6;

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

    static void sendRequest(UdpLoginClient client, Address to, Attachment request) throws IOException {
        ByteCollector packet = new ByteCollector();
        packet.writeByte(REQUEST);
        Attachment.SERIALIZER.write(request, packet);
        client.send(to, packet);
    }

    static LoginCommand handlePacket(LoginMessageHandler handler, Address source, PacketBuffer buffer) {
        byte type = buffer.readByte();
        if (type == LOGIN_RESULT) {
            LoginResponse result = new LoginResponse();
            boolean success = buffer.readBoolean();
            result.setSuccess(success);
            result.setConnected(success);
            result.setMessage(buffer.readString());
            if (success) {
                UUID playerId = readUuid(buffer);
                UUID sessionId = readUuid(buffer);
                result.setUserInfo(new UserInfo(playerId, buffer.readString()));
                result.setSession(new LoginSession(sessionId, buffer.readString()));
                result.account = readAccount(buffer);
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
        if (type == RESPONSE) {
            UpdateResponse response = new UpdateResponse();
            response.setSuccess(buffer.readBoolean());
            response.setMessage(buffer.readString());
            response.emailValid = buffer.readBoolean();
            response.nicknameValid = buffer.readBoolean();
            response.passwordValid = buffer.readBoolean();
            if (buffer.readBoolean()) {
                response.account = readAccount(buffer);
            }
            handler.onResponse(source, buffer, response);
            return LoginCommand.RESPONSE;
        }
        return LoginCommand.INVALID;
    }

    private static Account readAccount(PacketBuffer buffer) {
        Account account = new Account();
        account.id = readUuid(buffer);
        account.email = buffer.readString();
        account.nickname = buffer.readString();
        account.chatDisabled = buffer.readBoolean();
        account.swearFilterEnabled = buffer.readBoolean();
        account.verifiedContentOnly = buffer.readBoolean();
        account.newsletterEnabled = buffer.readBoolean();
        return account;
    }

    private static void writeUuid(ByteCollector packet, UUID id) {
        packet.write(id.getMostSignificantBits());
        packet.write(id.getLeastSignificantBits());
    }

    private static UUID readUuid(PacketBuffer buffer) {
        return new UUID(buffer.readLong(), buffer.readLong());
    }
}
