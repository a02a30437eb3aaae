package unnamed;

/**
 * The data a received frame carried.
 */
public class Payload {
    private final byte[] data;

    public Payload(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
