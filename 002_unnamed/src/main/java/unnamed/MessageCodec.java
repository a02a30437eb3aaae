/*
 * Converts a GuidMessage to and from a stream as text, active flag, guid and local flag, in that
 * order. read and write must keep the same field order.
 */
package unnamed;

import org.apache.log4j.Logger;

class MessageCodec
        implements Command
{

    @Override
	public GuidMessage read(DataInput in) {
        GuidMessage message = new GuidMessage();
        message.setText((String) StringCodecs.STRING.read(in));
        message.setActive(in.readBoolean());
        message.setGuid((Guid) Guid.CODEC.read(in));
        message.setLocal(in.readBoolean());
        return message;
    }

	public void write(GuidMessage message, DataOutput out) {
        StringCodecs.STRING.write(message.getText(), out);
        out.writeBoolean(message.isActive());
        // A message that is not local is expected to carry a guid
        if(!message.isLocal() && message.getGuid() == null) {
        	Exception exception;
            log.error(exception = new Exception(), exception);
        }
        Guid.CODEC.write(message.getGuid(), out);
        out.writeBoolean(message.isLocal());
    }

    @Override
	public void write(Object value, DataOutput out) {
        // Anything other than a GuidMessage fails here with a ClassCastException.
        write((GuidMessage)value, out);
    }

    private static final Logger log = Logger.getLogger(MessageCodec.class);

}
