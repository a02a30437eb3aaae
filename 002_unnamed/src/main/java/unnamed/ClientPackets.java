/*
 * Encodes outgoing chat packets and decodes incoming ones. Each packet is one byte holding a
 * ChatCommand ordinal, followed by the body written by that message type's codec, so both ends
 * must agree on the enum's order. Voice data goes out non-guaranteed, while text, login and logout
 * are sent guaranteed. dispatchCommand reads the command byte, decodes the body for the server
 * commands it knows, and passes the result, the source address and the buffer to the matching
 * handler method.
 */
package unnamed;

public class ClientPackets {

	public static void sendVoiceData(final PacketHandlerBase socket, Address dest, byte channel, ChatMessage message) {
		// The starting size is the voice payload length plus 6, which leaves room beyond the raw
		// data for the command byte.
		final ByteCollector buffer = new ByteCollector(message.getVoiceData().length + 6);

		buffer.writeByte((byte) ChatCommand.CLIENT_VOICE_DATA.ordinal());
		ChatMessage.codec.write(message, buffer);

		socket.send(dest, channel, Delivery.NON_GUARANTEED, buffer);
	}

	public static void sendTextData(final PacketHandlerBase socket, Address dest, byte channel, ChatMessage message) {
		final ByteCollector buffer = new ByteCollector(message.getText().length() + 6);

		buffer.writeByte((byte) ChatCommand.CLIENT_TEXT_DATA.ordinal());
		ChatMessage.codec.write(message, buffer);

		socket.send(dest, channel, Delivery.GUARANTEED, buffer);
	}

	public static void sendLogin(final byte channel, final PacketHandlerBase socket,
								 final Address dest, final NamedHolder namedHolder) {
		final ByteCollector buffer = new ByteCollector();

		buffer.writeByte((byte) ChatCommand.CLIENT_LOGIN.ordinal());
		NamedHolder.codec.write(namedHolder, buffer);

		socket.send(dest, channel, Delivery.GUARANTEED, buffer);
	}

	public static void sendLogout(final byte channel, final PacketHandlerBase socket,
								  final Address dest, LogoutMessage logoutMessage) {
		final ByteCollector buffer = new ByteCollector();

		buffer.writeByte((byte) ChatCommand.CLIENT_LOGOUT.ordinal());
		LogoutMessage.codec.write(logoutMessage, buffer);
		socket.send(dest, channel, Delivery.GUARANTEED, buffer);
	}

	public static ChatCommand dispatchCommand(final ChatCommandHandler handler, final Address source, final PacketBuffer buffer) {

		final byte commandType = buffer.readByte();
		// The byte is signed, so raw values 128 to 255 read as negative and are rejected here,
		// along with ordinals past the last command.
		if (commandType < 0 || commandType >= ChatCommand.values().length) {
			handler.onInvalidCommand(commandType, source, buffer);
			return ChatCommand.INVALID_COMMAND;
		}

		final ChatCommand commandTypeById = ChatCommand.values()[commandType];

		switch (commandTypeById) {

			case CLIENT_LOGIN_RESPONSE:
				handler.onLoginResponse(LoginResponseMessage.codec.read(buffer), source, buffer);
				return commandTypeById;

			case USER_CONNECTED:
				handler.onUserConnected(PlayerProfile.codec.read(buffer), source, buffer);
				return commandTypeById;

			case USER_DISCONNECTED:
				handler.onUserDisconnected(PlayerProfile.codec.read(buffer), source, buffer);
				return commandTypeById;

			case LOGOUT_RESPONSE:
				handler.onLogoutResponse(LogoutResponseMessage.codec.read(buffer), source, buffer);
				return commandTypeById;

			case SERVER_VOICE_DATA:
				handler.onVoiceData(ChatMessage.codec.read(buffer), source, buffer);
				return commandTypeById;

			case DISCONNECTED:
				handler.onDisconnected(source, buffer);
				return commandTypeById;

			case SERVER_TEXT_DATA:
				handler.onTextData(ChatMessage.codec.read(buffer), source, buffer);
				return commandTypeById;

			// Client-side commands and any other known but unhandled ones land here and are
			// reported as invalid, with their ordinal.
			default:
				handler.onInvalidCommand((byte) commandTypeById.ordinal(), source, buffer);
				return ChatCommand.INVALID_COMMAND;

		}
	}

}
