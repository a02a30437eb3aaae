/*
 * Keeps an ordered list of resource names and gives it two encodings. CODEC stores the names as a
 * settings value by handing the list to PowerupType2.DEFAULT, while the nested ResourceListCodec
 * writes a binary form of length-prefixed UTF-8 strings. Each read builds a fresh ResourceList and
 * fills its private names list directly, which the nested and anonymous classes may do.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * The names of the resources (maps) a server plays, in its order.
 */
public class ResourceList {
    public static final Command codec = new ResourceListCodec();

    /** A list in a settings file: its names as one comma-separated value. */
    public static final Serializer CODEC = new Serializer() {
        public String getName() {
            return "ResourceList";
        }

        public Object read(ConfigReader reader) {
            ResourceList list = new ResourceList();
            // The value read is cast to a List and its elements appended in order, so the names
            // keep the order they were stored in.
            list.names.addAll((List) PowerupType2.DEFAULT.read(reader));
            return list;
        }

        public void write(Object data, ConfigWriter writer) {
            PowerupType2.DEFAULT.write(((ResourceList) data).names, writer);
        }
    };

    /**
     * Insertion order is the play order; add does no checks, so duplicate names are kept.
     */
    private final List names = new ArrayList();

    public void add(String name) {
        names.add(name);
    }

    /**
     * A 16-bit count, then each name as a 16-bit byte count and its UTF-8 bytes.
     */
    static class ResourceListCodec implements Command {
        public Object read(DataInput input) {
            ResourceList list = new ResourceList();
            int count = input.readBits(16);
            for (int i = 0; i < count; ++i) {
                // The prefix counts bytes, not characters: "é" is one character but two UTF-8
                // bytes, so its prefix is 2.
                byte[] bytes = new byte[input.readBits(16)];
                input.read(bytes);
                try {
                    list.names.add(new String(bytes, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this branch is not reached in
                    // practice.
                    throw new IllegalStateException(e);
                }
            }
            return list;
        }

        public void write(Object value, DataOutput output) {
            List names = ((ResourceList)value).names;
            // For the names "a" and "bc" this writes 2, then 1 and the byte for 'a', then 2 and
            // the bytes for 'b' and 'c'.
            output.writeBits(16, names.size());
            for (int i = 0; i < names.size(); ++i) {
                try {
                    byte[] bytes = ((String)names.get(i)).getBytes("UTF-8");
                    output.writeBits(16, bytes.length);
                    output.write(bytes);
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
