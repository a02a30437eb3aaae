package unnamed;

/**
 * A view of the account that is told when its request could not reach the sign-in service.
 */
public interface AccountView {

	void onSessionError();
}
