package unnamed;

/**
 * A text or voice message of a chat: the sender's name and the text or the encoded voice.
 */
public class ChatMessage {
    /** Sender name, text, then the voice data (a presence bit, a 16-bit length, the bytes). */
    public static final Command codec = new Command() {
        public Object read(DataInput in) {
            ChatMessage message = new ChatMessage();
            message.senderName = (String)StringCodecs.STRING.read(in);
            message.text = (String)StringCodecs.STRING.read(in);
            if (in.readBoolean()) {
                message.voiceData = new byte[in.readBits(16)];
                in.read(message.voiceData);
            }
            return message;
        }

        public void write(Object value, DataOutput out) {
            ChatMessage message = (ChatMessage)value;
            StringCodecs.STRING.write(message.senderName, out);
            StringCodecs.STRING.write(message.text, out);
            out.writeBoolean(message.voiceData != null);
            if (message.voiceData != null) {
                out.writeBits(16, message.voiceData.length);
                out.write(message.voiceData);
            }
        }
    };

    private String senderName;
    private String text;
    private byte[] voiceData;

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getText() {
        return this.text;
    }

    public byte[] getVoiceData() {
        return this.voiceData;
    }
}
