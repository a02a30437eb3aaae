package unnamed;

/**
 * The answer to an account request, with the fields the service found wrong.
 */
public class CreateResponse extends ServerMessage {
	boolean emailValid;
	boolean nicknameValid;
	boolean passwordValid;

	public boolean isEmailValid() {
		return emailValid;
	}

	public boolean isNicknameValid() {
		return nicknameValid;
	}

	public boolean isPasswordValid() {
		return passwordValid;
	}
}
