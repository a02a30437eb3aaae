/*
 * Writes and reads an Address as a boolean flag, the raw address bytes and an int port. On read,
 * the flag chooses between 4 and 16 address bytes.
 */
package unnamed;

class UuidCodec implements Command {
    

    public void write(Address address, DataOutput out) {
        try {
            byte[] bytes = address.getBytes();
            // Any length other than 4 is written with false, so read always expects 16 bytes for
            // it.
            out.writeBoolean(bytes.length == 4);
            out.write(bytes);
            out.writeInt(address.getPort());
        } catch (Throwable thrown) {
            // Checked and unchecked failures alike reach the caller as the original exception.
            throw sneakyThrow(thrown);
        }
    }

    public Address read(DataInput in) {
        try {
            int length = in.readBoolean() ? 4 : 16;
            byte bytes[] = new byte[length];
            in.read(bytes);
            int port = in.readInt();
            return new Address(bytes, port);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void write(Object o, DataOutput out) {
        // A non-Address argument fails here with ClassCastException, before the try block is
        // reached.
        write((Address) o, out);
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
