package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * An Ogg Vorbis file read as 16-bit PCM: the Ogg pages are joined into packets, the three header
 * packets set up the decoder and each audio packet after them gives the next samples.
 */
public class OggStream {
    private final DataInputStream in;
    private final CodecSetup setup = new CodecSetup();
    private final DecodeContext context;
    private final byte[] header = new byte[27];
    private final int[] segments = new int[255];
    private byte[] page = new byte[65025];
    private int segmentCount;
    private int segment;
    private int pageOffset;
    private int lastPacketEnd;
    private boolean endOfStream;
    private long granule;
    private int serial;
    private byte[] packet = new byte[4096];
    private int packetLength;
    private long samples;

    /** Reads the headers; an IOException where the stream is no Ogg Vorbis stream this decoder reads. */
    public OggStream(InputStream stream) throws IOException {
        in = new DataInputStream(stream);
        if (!nextPacket() || !setup.readIdentification(new BitReader(packet, packetLength))) {
            throw new IOException("no Vorbis identification header");
        }
        serial = pageInt(14);
        if (!nextPacket() || !CodecSetup.readHeaderStart(new BitReader(packet, packetLength), 3)) {
            throw new IOException("no Vorbis comment header");
        }
        if (!nextPacket() || !setup.readSetup(new BitReader(packet, packetLength))) {
            throw new IOException("broken Vorbis setup header");
        }
        context = new DecodeContext(setup);
    }

    public int getChannels() {
        return setup.channels;
    }

    public int getRate() {
        return setup.rate;
    }

    /**
     * Decodes the next audio packet that gives samples into out (interleaved, room for a long
     * block of every channel) and returns the number of values written; -1 at the end.
     */
    public int read(short[] out) throws IOException {
        while (nextPacket()) {
            int count = context.decode(new BitReader(packet, packetLength));
            // The last page's granule position is the stream's length: the last block is cut there.
            if (endOfStream && segment > lastPacketEnd && samples + count > granule) {
                count = (int) Math.max(0, granule - samples);
            }
            samples += count;
            for (int c = 0; c < setup.channels; c++) {
                float[] pcm = context.pcm[c];
                for (int i = 0; i < count; i++) {
                    out[i * setup.channels + c] = (short) Math.max(-32768, Math.min(32767, Math.round(pcm[i] * 32767)));
                }
            }
            if (count > 0) {
                return count * setup.channels;
            }
        }
        return -1;
    }

    /** Joins segments into the next packet; false at the end of the stream. */
    private boolean nextPacket() throws IOException {
        packetLength = 0;
        while (true) {
            while (segment == segmentCount) {
                if (!readPage()) {
                    return false;
                }
            }
            int length = segments[segment++];
            if (packetLength + length > packet.length) {
                packet = java.util.Arrays.copyOf(packet, packet.length * 2 + length);
            }
            System.arraycopy(page, pageOffset, packet, packetLength, length);
            pageOffset += length;
            packetLength += length;
            if (length < 255) {
                return true;
            }
        }
    }

    /** Reads the next page of this stream; false at the end of the input. */
    private boolean readPage() throws IOException {
        do {
            try {
                in.readFully(header, 0, 1);
            } catch (EOFException e) {
                return false;
            }
            in.readFully(header, 1, 26);
            if (header[0] != 'O' || header[1] != 'g' || header[2] != 'g' || header[3] != 'S' || header[4] != 0) {
                throw new IOException("no Ogg page");
            }
            segmentCount = header[26] & 0xff;
            int size = 0;
            lastPacketEnd = -1;
            for (int i = 0; i < segmentCount; i++) {
                segments[i] = in.readUnsignedByte();
                size += segments[i];
                if (segments[i] < 255) {
                    lastPacketEnd = i;
                }
            }
            in.readFully(page, 0, size);
        } while (context != null && pageInt(14) != serial);
        segment = 0;
        pageOffset = 0;
        endOfStream = (header[5] & 4) != 0;
        granule = pageInt(6) & 0xffffffffL | (long) pageInt(10) << 32;
        return true;
    }

    private int pageInt(int offset) {
        return header[offset] & 0xff | (header[offset + 1] & 0xff) << 8 | (header[offset + 2] & 0xff) << 16
                | (header[offset + 3] & 0xff) << 24;
    }
}
