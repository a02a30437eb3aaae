/*
 * Turns a GameInvite into one boolean followed by one string and back; read takes the fields in
 * the same order that write puts them out.
 */
package unnamed;

/**
 * Writes a GameInvite: the sent flag, then the message.
 */
class GameInviteCodec implements Command {
    public Object read(DataInput in) {
        GameInvite invite = new GameInvite();
        // This order must mirror write, or the message string would be read from the wrong bytes.
        invite.setInviteSent(in.readBoolean());
        invite.setMessage((String)StringCodecs.STRING.read(in));
        return invite;
    }

    public void write(Object value, DataOutput out) {
        GameInvite invite = (GameInvite)value;
        out.writeBoolean(invite.isInviteSent());
        StringCodecs.STRING.write(invite.getMessage(), out);
    }
}
