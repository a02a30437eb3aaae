package unnamed;

import java.io.DataOutputStream;

/**
 * DataOutputStream that collects its bytes in memory; toByteArray returns everything written so
 * far.
 */
public class PacketWriter extends DataOutputStream
{

    private ByteArrayBuffer buffer;

    private PacketWriter(ByteArrayBuffer byteBuffer)
    {
        super(byteBuffer);
        buffer = byteBuffer;
    }

    public PacketWriter()
    {
        this(new ByteArrayBuffer());
    }

    public byte[] toByteArray()
    {
        return buffer.toByteArray();
    }
}
