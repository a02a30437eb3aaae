package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The dictionary of an LZMA decoder: a circular buffer of the latest output bytes, which are
 * written to the output stream whenever the buffer fills and on flush.
 */
public class OutWindow {

    byte[] buffer;

    int pos;

    int windowSize = 0;

    /**
     * Start of the bytes not yet written to the stream.
     */
    int streamPos;

    OutputStream stream;

    public void create(final int windowSize)
    {
        if (buffer == null || this.windowSize != windowSize)
        {
            buffer = new byte[windowSize];
        }
        this.windowSize = windowSize;
        pos = 0;
        streamPos = 0;
    }

    public void setStream(final OutputStream stream)
    {
        this.stream = stream;
    }

    public void releaseStream()
    {
        stream = null;
    }

    /**
     * @param solid true to keep the bytes of the previous stream as the dictionary
     */
    public void init(final boolean solid)
    {
        if (!solid)
        {
            streamPos = 0;
            pos = 0;
        }
    }

    /**
     * Copies len bytes starting distance + 1 bytes back; the source may overlap the bytes being
     * written, which repeats them.
     */
    public void copyBlock(final int distance, int len) throws IOException
    {
        int i = pos - distance - 1;
        if (i < 0)
        {
            i += windowSize;
        }
        for (; len != 0; len--)
        {
            if (i >= windowSize)
            {
                i = 0;
            }
            buffer[pos++] = buffer[i++];
            if (pos >= windowSize)
            {
                flush();
            }
        }
    }

    public void putByte(final byte b) throws IOException
    {
        buffer[pos++] = b;
        if (pos >= windowSize)
        {
            flush();
        }
    }

    /**
     * @param distance 0 for the last byte written
     */
    public byte getByte(final int distance)
    {
        int i = pos - distance - 1;
        if (i < 0)
        {
            i += windowSize;
        }
        return buffer[i];
    }

    public void flush() throws IOException
    {
        final int size = pos - streamPos;
        if (size == 0)
        {
            return;
        }
        stream.write(buffer, streamPos, size);
        if (pos >= windowSize)
        {
            pos = 0;
        }
        streamPos = pos;
    }
}
