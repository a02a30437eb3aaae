package unnamed;

import org.lwjgl.input.Keyboard;

/**
 * Tells the user that the update or login server could not be reached and what to check (the
 * internet connection and the client's UDP port in the firewall). OK hides it.
 */
public class ConnectionProblemDialog extends Window {

	final GameInstance game;

	/** updateCheck: the update check failed (else a login got no answer). */
	public ConnectionProblemDialog(Window owner, GameInstance game, boolean updateCheck) {
		super(owner, "Connection Problem");
		this.game = game;
		setModal(true);
		setCloseable(true);
		int port = game.getOptions().getServerPort().getPort();
		String text = (updateCheck ? "Could not reach the update server." : "Could not reach the login server.")
				+ "\n\nPlease check your internet connection, and make sure UDP port " + port
				+ " is open in your firewall and forwarded by your router.";
		Panel panel = createPanel(0, 0);
		panel.add(UiStyle.panelBackground(), new Insets2(0, 0, 0));
		int gap = UiStyle.spacing();
		Button ok = panel.addButton("OK", 0, gap);
		ok.setWidth(70);
		ok.setDefault(true);
		ok.setShortcutKey(Keyboard.KEY_O);
		ok.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED)
					setVisible(false);
			}
		});
		Button help = panel.addButton("Firewall help", 2 * gap + ok.getWidth(), gap);
		help.addListener(new NavigateListener(this));
		Label label = panel.addLabel(Label.wrap(text, UiStyle.font(), 380), gap, 2 * gap + ok.getHeight());
		int width = label.getWidth() + 2 * gap;
		ok.setLocation((width - ok.getWidth() - help.getWidth() - gap) / 2, gap);
		help.setLocation(ok.getLocation().x + ok.getWidth() + gap, gap);
		setSize(width + getFrameSize().width, label.getLocation().y + label.getHeight() + gap
				+ getFrameSize().height);
		panel.setSize(getContentSize());
		center();
	}

	/**
	 * The help page on opening the client's UDP port in a firewall, for this client's port.
	 */
	static String buildFirewallUrl(GameInstance game) {
		return "http://game.example/firewall.html?port=" + game.getOptions().getServerPort().getPort();
	}
}
