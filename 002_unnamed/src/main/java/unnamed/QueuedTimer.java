/*
 * A Timer whose enqueue adds its owner's entry to the owner's queue.
 */
package unnamed;

class QueuedTimer extends Timer {
	final TimerOwner owner;

	QueuedTimer(final TimerOwner owner, final Duration period) {
		super(period);
		this.owner = owner;
	}

	@Override
	public void enqueue() {
		owner.queue.add(owner.entry);
	}
}
