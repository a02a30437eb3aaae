package unnamed;

import java.util.UUID;

/**
 * A sign-in account as the service holds it: id, e-mail, nickname and the child-safety and
 * newsletter settings.
 */
public class Account {
	UUID id;
	String email;
	String nickname;
	boolean chatDisabled;
	boolean swearFilterEnabled;
	boolean verifiedContentOnly;
	boolean newsletterEnabled;

	public UUID getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	public String getNickname() {
		return nickname;
	}

	public boolean isChatDisabled() {
		return chatDisabled;
	}

	public boolean isSwearFilterEnabled() {
		return swearFilterEnabled;
	}

	public boolean isVerifiedContentOnly() {
		return verifiedContentOnly;
	}

	public boolean isNewsletterEnabled() {
		return newsletterEnabled;
	}
}
