/*
 * Runs the owner's check and posts its boolean result, wrapped in a ResultCallback, to the owner's
 * callback queue.
 */
package unnamed;

class ResultDispatcher
        implements Runnable
{

    @Override
	public void run()
    {
        boolean result = owner.check.test();
        owner.callbackQueue.post(new ResultCallback(this, result));
    }

    final BackgroundCheck owner;

    ResultDispatcher(BackgroundCheck backgroundCheck)
    {
        owner = backgroundCheck;
    }
}
