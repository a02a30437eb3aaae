package unnamed;

import java.util.UUID;

/**
 * A friend request: to the user with the target id, or else to the user with the e-mail.
 */
public class FriendAction {
	private UUID target;
	private String email;

	public UUID getTarget() {
		return target;
	}

	public void setTarget(UUID target) {
		this.target = target;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
