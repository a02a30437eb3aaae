package unnamed;

/**
 * The answer to an account request, with the account as the service now holds it (null when it
 * holds none for the request).
 */
public class UpdateResponse extends CreateResponse {
	Account account;

	public Account getAccount() {
		return account;
	}
}
