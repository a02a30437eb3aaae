package unnamed;

/**
 * The login form as the connection controller drives it.
 */
public interface LoginScreen {

	/** Shows the form. */
	void start();

	/** Hides the form and drops any pending login. */
	void close();
}
