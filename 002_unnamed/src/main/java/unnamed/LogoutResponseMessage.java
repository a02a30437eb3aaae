/*
 * Holds the chat server's logout answer, which its codec sends as one string.
 */
package unnamed;

/**
 * The chat server's answer to a logout, with its message.
 */
public class LogoutResponseMessage {
    /**
     * Read and write both use only StringCodecs.STRING, so the message is the whole encoded form.
     */
    public static final Command codec = new Command() {
        public Object read(DataInput in) {
            return new LogoutResponseMessage((String)StringCodecs.STRING.read(in));
        }

        public void write(Object value, DataOutput out) {
            StringCodecs.STRING.write(((LogoutResponseMessage)value).message, out);
        }
    };

    private final String message;

    public LogoutResponseMessage(String message) {
        this.message = message;
    }
}
