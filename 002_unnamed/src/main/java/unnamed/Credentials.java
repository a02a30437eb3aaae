package unnamed;

/**
 * The saved login: e-mail and password, the password either plain or encoded as bytes.
 */
public class Credentials {

	private String email;
	private String password;
	private byte[] passwordBytes;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public byte[] getPasswordBytes() {
		return passwordBytes;
	}

	public void setPasswordBytes(byte[] passwordBytes) {
		this.passwordBytes = passwordBytes;
	}
}
