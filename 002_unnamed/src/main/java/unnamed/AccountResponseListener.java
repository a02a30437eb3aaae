package unnamed;

/**
 * Hears the sign-in service's answer to an account request.
 */
public interface AccountResponseListener {

	void onCreateResponse(CreateResponse response);

	void onErrorResponse(StringValue response);
}
