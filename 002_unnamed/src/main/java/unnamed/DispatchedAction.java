package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action hands its work to the task executor when it fires.
 */
public abstract class DispatchedAction extends AbstractAction {

	public DispatchedAction(String name, TaskExecutor taskExecutor) {
		super(name);
		this.taskExecutor = taskExecutor;
	}

	private TaskExecutor taskExecutor;
	/**
	 * Created once per action. Every firing hands the same Runnable to the executor, so perform
	 * runs wherever the executor runs it.
	 */
	private final Runnable action = new DispatchedActionTask(this);

	public abstract void perform();

	@Override
	public final void actionPerformed(ActionEvent e) {
		taskExecutor.execute(action);
	}
}
