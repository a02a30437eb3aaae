/*
 * Wraps an element Command so that a whole List is written and read with it; the reader must use
 * the same element codec as the writer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a List with the element codec: a 16-bit count, then the elements.
 */
public class ListCodec implements Command {
    private final Command element;

    public ListCodec(Command element) {
        this.element = element;
    }

    public Object read(DataInput in) {
        // An empty list writes only the count 0 and reads back as an empty ArrayList.
        int count = in.readBits(16);
        List list = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            list.add(this.element.read(in));
        }
        return list;
    }

    public void write(Object value, DataOutput out) {
        List list = (List)value;
        // Because the count takes 16 bits, a list can hold at most 65535 elements.
        out.writeBits(16, list.size());
        for (int i = 0; i < list.size(); i++) {
            this.element.write(list.get(i), out);
        }
    }
}
