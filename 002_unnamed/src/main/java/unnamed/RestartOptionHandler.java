package unnamed;

/**
 * The bug report's restart prompt: "Restart" quits the client with a restart requested (the
 * em.launch.restart property, on which GameInstance unloads its static state and the start class
 * runs the client again); "Don't Restart" only closes the prompt.
 */
class RestartOptionHandler implements ActionListener2 {
	static final String RESTART = "em.launch.restart";
	final BugReportCallback owner;

	RestartOptionHandler(BugReportCallback owner) {
		this.owner = owner;
	}

	public void onEvent(ActionEvent2 e) {
		if (e.getType() == ActionType.BUTTON_CLICKED && "Restart".equals(((Button) e.getSource()).getText())) {
			System.setProperty(RESTART, "true");
			owner.owner.owner.game.onQuit();
		}
	}
}
