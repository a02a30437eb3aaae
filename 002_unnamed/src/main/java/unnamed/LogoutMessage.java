/*
 * Holds a client's leaving reason, which its codec sends as one string.
 */
package unnamed;

/**
 * A client's leaving a chat server, with the reason.
 */
public class LogoutMessage {
    /**
     * The wire form is only the message, through StringCodecs.STRING in both directions.
     */
    public static final Command codec = new Command() {
        public Object read(DataInput in) {
            return new LogoutMessage((String)StringCodecs.STRING.read(in));
        }

        public void write(Object value, DataOutput out) {
            StringCodecs.STRING.write(((LogoutMessage)value).message, out);
        }
    };

    private final String message;

    public LogoutMessage(String message) {
        this.message = message;
    }
}
