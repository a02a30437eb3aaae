package unnamed;

import org.apache.log4j.Logger;

class MessageCodec
        implements Command
{

    /**
     * Fields are read in the order write() emits them: text, active flag, guid, local flag.
     * Changing one side alone breaks every stored or sent message.
     */
    @Override
	public GuidMessage read(DataInput _i) {
        GuidMessage _result = new GuidMessage();
        _result.setText((String) StringCodecs.STRING.read(_i));
        _result.setActive(_i.readBoolean());
        _result.setGuid((Guid) Guid.CODEC.read(_i));
        _result.setLocal(_i.readBoolean());
        return _result;
    }

	public void write(GuidMessage msg, DataOutput _o) {
        StringCodecs.STRING.write(msg.getText(), _o);
        _o.writeBoolean(msg.isActive());
        // A message that is not local is expected to carry a guid
        if(!msg.isLocal() && msg.getGuid() == null) {
        	// A fresh exception is logged so the log shows the caller's stack. The write then goes
        	// on with the null guid.
        	Exception exception;
            log.error(exception = new Exception(), exception);
        }
        Guid.CODEC.write(msg.getGuid(), _o);
        _o.writeBoolean(msg.isLocal());
    }

    /**
     * Untyped entry point. Any argument other than a GuidMessage fails with a ClassCastException.
     */
    @Override
	public void write(Object _i, DataOutput _o1) {
        write((GuidMessage)_i, _o1);
    }

    private static final Logger log = Logger.getLogger(MessageCodec.class);

}
