package unnamed;

/**
 * Is told the steps of a login attempt in progress.
 */
public interface LoginStatusListener {

	void setStatus(String status);
}
