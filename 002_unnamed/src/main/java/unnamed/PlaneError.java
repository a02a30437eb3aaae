package unnamed;

/**
 * An error on a network stream, with its message.
 */
public class PlaneError {
    private final String message;

    public PlaneError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
