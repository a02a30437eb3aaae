package unnamed;

/**
 * Runs a check on its own thread (ResultDispatcher) and hands the result to the listener on the
 * thread of the callback queue (ResultCallback). Nothing starts one yet.
 */
class BackgroundCheck {
	interface Check {
		boolean test();
	}

	interface Listener {
		void onResult(boolean result);
	}

	final Check check;
	final CommandRegistry callbackQueue;
	final Listener listener;

	BackgroundCheck(Check check, CommandRegistry callbackQueue, Listener listener) {
		this.check = check;
		this.callbackQueue = callbackQueue;
		this.listener = listener;
	}

	void start() {
		Thread thread = new Thread(new ResultDispatcher(this), "BackgroundCheck");
		thread.setDaemon(true);
		thread.start();
	}
}
