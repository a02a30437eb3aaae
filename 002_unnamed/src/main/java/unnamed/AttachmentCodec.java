/*
 * Reads and writes an Attachment in a fixed order, two strings through the shared string codec and
 * then an optional byte array; read must mirror write field for field.
 */
package unnamed;

/**
 * Writes an Attachment: name, label, then the data (a presence bit, a 32-bit length and the bytes).
 */
class AttachmentCodec implements Command {
    public Object read(DataInput in) {
        Attachment attachment = new Attachment();
        attachment.setName((String)StringCodecs.STRING.read(in));
        attachment.setLabel((String)StringCodecs.STRING.read(in));
        // The flag tells null data from an empty array: null writes only false, an empty array
        // writes true and length 0, and three bytes write true, 3 and the bytes.
        if (in.readBoolean()) {
            byte[] data = new byte[in.readInt()];
            in.read(data);
            attachment.setData(data);
        }
        return attachment;
    }

    public void write(Object value, DataOutput out) {
        Attachment attachment = (Attachment)value;
        StringCodecs.STRING.write(attachment.getName(), out);
        StringCodecs.STRING.write(attachment.getLabel(), out);
        out.writeBoolean(attachment.getData() != null);
        if (attachment.getData() != null) {
            out.writeInt(attachment.getData().length);
            out.write(attachment.getData());
        }
    }
}
