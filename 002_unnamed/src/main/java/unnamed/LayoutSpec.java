package unnamed;

/**
 * A tip as shown: its panel (from its timer), the time it stays, and what its link does.
 */
public class LayoutSpec {

	private Selection selection;
	private TipTimer timer;
	private long duration;

	public Selection getSelection() {
		return selection;
	}

	public void setSelection(Selection selection) {
		this.selection = selection;
	}

	public TipTimer getTimer() {
		return timer;
	}

	/** A click on the timer's panel runs the selection. */
	public void setTimer(TipTimer timer) {
		this.timer = timer;
		timer.getPanel().addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED && selection != null)
					selection.showDialog(LayoutSpec.this, null);
			}
		});
	}

	/** How long the tip stays, in milliseconds; 0 for the timer's default. */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public Panel getHeaderPanel() {
		return timer.getPanel();
	}

	/** Ends the tip once its time has passed. */
	public void update() {
		timer.update(duration);
	}
}
