// Part of the stand-in servers (the real ones cannot be had here): one UDP packet in the client's
// layout. A packet starts with its channel byte (the client's ConnectionStage ordinal); the rest
// is written bit by bit, most significant bit first, as the client's DataOutput writes it: a
// boolean is one bit, a long 64 bits, a string a 16-bit byte count and then its UTF-8 bytes.
package servers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

class Packet {
    private final byte[] data;
    private int position;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int current;
    private int used;

    /** A received packet, to be read. */
    Packet(DatagramPacket received) {
        data = new byte[received.getLength()];
        System.arraycopy(received.getData(), received.getOffset(), data, 0, data.length);
    }

    /** A packet to send on the channel. */
    Packet(int channel) {
        data = null;
        writeBits(8, channel);
    }

    int readBits(int bits) {
        int value = 0;
        for (int i = 0; i < bits; i++, position++) {
            value = (value << 1) | ((data[position >> 3] >> (7 - (position & 7))) & 1);
        }
        return value;
    }

    boolean readBoolean() {
        return readBits(1) == 1;
    }

    String readString() {
        byte[] bytes = new byte[readBits(16)];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) readBits(8);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    UUID readUuid() {
        return new UUID(readLong(), readLong());
    }

    private long readLong() {
        long high = readBits(32);
        return (high << 32) | (readBits(32) & 0xFFFFFFFFL);
    }

    void writeBits(int bits, int value) {
        for (int i = bits - 1; i >= 0; i--) {
            current = (current << 1) | ((value >>> i) & 1);
            if (++used == 8) {
                out.write(current);
                current = 0;
                used = 0;
            }
        }
    }

    void writeBoolean(boolean value) {
        writeBits(1, value ? 1 : 0);
    }

    void writeString(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeBits(16, bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            writeBits(8, bytes[i]);
        }
    }

    void writeUuid(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
    }

    private void writeLong(long value) {
        writeBits(32, (int) (value >>> 32));
        writeBits(32, (int) value);
    }

    /** Sends what was written, the last byte padded with zero bits. */
    void send(DatagramSocket socket, SocketAddress to) throws IOException {
        if (used > 0) {
            writeBits(8 - used, 0);
        }
        byte[] bytes = out.toByteArray();
        socket.send(new DatagramPacket(bytes, bytes.length, to));
    }
}
