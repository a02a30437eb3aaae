package unnamed;

/**
 * A domain object that models a user invite to join a game.
 *
 */
public class GameInvite {

	/** Whether the invite was sent */
	private boolean inviteSent;
	
	/** Message sent to recipients */
	private String message;
	 
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	
	public boolean isInviteSent() { return inviteSent; }
	public void setInviteSent(boolean inviteSent) { this.inviteSent = inviteSent; }
	
	@Override
	public String toString() {
		// Initial capacity only; the builder grows when the text is longer.
		final StringBuilder buf = new StringBuilder(18 + (message == null ? 0 : message.length()));
		buf.append("inviteSent=`").append(inviteSent).append("'");
		// A null message is appended as "null".
		buf.append(", message=`").append(message).append("'");
		
		return buf.toString();
	}

	/** Codec associated with this type of object */
	public static final Command codec = new GameInviteCodec();
}
