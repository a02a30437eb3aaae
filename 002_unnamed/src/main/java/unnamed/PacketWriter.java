/*
 * A DataOutputStream that collects everything written in memory; toByteArray returns the bytes
 * written so far as a new array, as ByteArrayOutputStream does.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class PacketWriter extends DataOutputStream
{

    private ByteArrayOutputStream buffer;

    private PacketWriter(ByteArrayOutputStream byteBuffer)
    {
        super(byteBuffer);
        buffer = byteBuffer;
    }

    public PacketWriter()
    {
        this(new ByteArrayOutputStream());
    }

    public byte[] toByteArray()
    {
        return buffer.toByteArray();
    }
}
