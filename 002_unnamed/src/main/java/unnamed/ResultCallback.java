package unnamed;

/** A BackgroundCheck's result, given to its listener where the callback queue runs it. */
class ResultCallback implements Runnable {
	final ResultDispatcher owner;
	private final boolean result;

	ResultCallback(ResultDispatcher owner, boolean result) {
		this.owner = owner;
		this.result = result;
	}

	public void run() {
		owner.owner.listener.onResult(result);
	}
}
