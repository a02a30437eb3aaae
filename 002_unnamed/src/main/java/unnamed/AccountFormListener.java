package unnamed;

/**
 * Is told when an AccountForm has created an account or is done.
 */
public interface AccountFormListener {

	void onAccountCreated(String email, String password);

	void onFinished();
}
