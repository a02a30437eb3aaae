package unnamed;

/**
 * The chat server's answer to a login: whether it was accepted, and its message.
 */
public class LoginResponseMessage {
    public static final Command codec = new Command() {
        public Object read(DataInput in) {
            LoginResponseMessage response = new LoginResponseMessage();
            response.success = in.readBoolean();
            response.message = (String)StringCodecs.STRING.read(in);
            return response;
        }

        public void write(Object value, DataOutput out) {
            out.writeBoolean(((LoginResponseMessage)value).success);
            StringCodecs.STRING.write(((LoginResponseMessage)value).message, out);
        }
    };

    private boolean success;
    private String message;
}
