/*
 * Scheduled task that sends one password-reset request through the session and reports the reply
 * to a listener. run stores either the server's response or a failure message it builds itself.
 * onComplete then delivers that message, or the session's lastError when no response was stored.
 */
package unnamed;

import java.io.IOException;

class PasswordResetTask extends Task {
	private ServerMessage response;
	final ConnectionFactory owner;
	private final Attachment request;
	private final ServerMessageListener callback;

	PasswordResetTask(ConnectionFactory serverSession, Scheduler scheduler,
			Attachment attachment, ServerMessageListener responseListener) {
		super(scheduler);
		owner = serverSession;
		request = attachment;
		callback = responseListener;
	}

	@Override
	public void run() {
		try {
			response = owner.sendRequest(request);
			// A null response with an error already recorded is left as is, so onComplete passes
			// that error on. Only a null with no recorded error becomes an IOException.
			if (response == null && owner.lastError == null)
				throw new IOException("Unknown error occurred.");
			finish();
		} catch (IOException e) {
			ConnectionFactory.log.error(e, e);
			// Any I/O failure is logged and turned into an unsuccessful message, so the listener
			// still receives a reply on this path.
			response = new ServerMessage();
			response
					.setMessage("Unable to connect to password reset server. Please try again in 5 minutes.");
			response.setSuccess(false);
			finish();
		}
	}

	@Override
	public void onComplete() {
		// The response is passed on; without one, the recorded error.
		if (response != null)
			callback.onMessage(response);
		else
			callback.onMessage(owner.lastError);
	}
}
