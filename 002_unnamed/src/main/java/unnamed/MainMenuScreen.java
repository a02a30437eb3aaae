package unnamed;

import java.util.List;

/**
 * The menu of a logged-in session: a window with the training maps, the state of a server hosted
 * from here, and Resume and Quit, with the friends windows beside it. It is shown while the menu is busy (updateAll) and hidden by
 * suspend.
 */
public class MainMenuScreen {

	final ConnectionFactory connection;
	final ConnectionController screenManager;
	final Window menu;
	final ServerView serverView;
	private final TrainingList list;
	private final FriendChatManager friends;
	ActiveServer server;
	Thread serverThread;
	private ServerConnector hostScreen;
	private ServerBrowser browser;
	/** The tips shown at the top of the menu, one at a time, and the unlockables' cards. */
	final TipManager tips;
	final ThemedContainer tipBox;
	UnlockablesPanel unlockables;

	public MainMenuScreen(ConnectionFactory connection, ConnectionController controller) {
		this.connection = connection;
		this.screenManager = controller;
		menu = new Window(null, "Main Menu");
		Panel panel = menu.createPanel(0, 0);
		panel.setColors(UiStyle.panelBackground(), UiStyle.panelForeground());
		int gap = UiStyle.spacing();
		Button resume = panel.addButton("Resume", gap, gap);
		resume.setWidth(100);
		resume.setCancel(true);
		resume.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED)
					screenManager.resume();
			}
		});
		Button quit = panel.addButton("Quit", 2 * gap + resume.getWidth(), gap);
		quit.setWidth(100);
		quit.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED)
					screenManager.getClient().onQuit();
			}
		});
		Button options = panel.addButton("Options", 3 * gap + 2 * resume.getWidth(), gap);
		options.addListener(new OptionsButtonListener(this));
		Button host = panel.addButton("Host", 0, 0);
		host.setWidth(80);
		host.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED) {
					if (hostScreen == null) {
						hostScreen = new ServerConnector(MainMenuScreen.this);
						screenManager.getClient().addShutdownHook(hostScreen);
					}
					hostScreen.show();
				}
			}
		});
		Button servers = panel.addButton("Servers", 0, 0);
		servers.setWidth(100);
		servers.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED)
					showServerBrowser();
			}
		});
		Button report = panel.addButton("Report Bug", 0, 0);
		report.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED)
					new BugReportForm(screenManager.getClient(), menu);
			}
		});
		Button unlocks = panel.addButton("Unlockables", 0, 0);
		unlocks.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED)
					showUnlockables();
			}
		});
		tips = new TipManager(screenManager.getClient());
		tipBox = new ThemedContainer(screenManager.getClient().getGameContext());
		panel.add(tipBox.getRoot());
		serverView = new ServerView();
		panel.add(serverView);
		serverView.setLocation(gap, 2 * gap + resume.getHeight());
		list = new TrainingList(this);
		panel.add(list);
		list.setLocation(gap, serverView.getLocation().y + serverView.getHeight() + gap);
		list.reload();
		menu.setSize(320, 360 + TIP_HEIGHT + 30);
		panel.setSize(menu.getContentSize());
		host.setLocation(gap, panel.getHeight() - host.getHeight() - gap);
		servers.setLocation(2 * gap + host.getWidth(), host.getLocation().y);
		report.setLocation(panel.getWidth() - report.getWidth() - gap, host.getLocation().y);
		unlocks.setLocation(gap, host.getLocation().y - gap - unlocks.getHeight());
		tipBox.setLocation(gap, unlocks.getLocation().y - gap - TIP_HEIGHT);
		tipBox.setSize(panel.getWidth() - 2 * gap, TIP_HEIGHT);
		// Leaves the game server joined, back to this menu.
		Button leave = panel.addButton("Disconnect", 2 * gap + unlocks.getWidth(), unlocks.getLocation().y);
		leave.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED)
					screenManager.disconnect(null);
			}
		});
		menu.center();
		friends = new FriendChatManager(controller, menu);
	}

	static final int TIP_HEIGHT = 100;

	/**
	 * Opens the unlockables' cards at the right of the screen; closing them brings the menu back.
	 */
	void showUnlockables() {
		unlockables = new UnlockablesPanel(screenManager.getClient(), menu, new UnlockableSource() {
			public void close() {
				menu.activate();
			}
		}, (List) PerkRegistry.BY_TYPE.get(PerkType.PLANE), null);
		unlockables.setLocation(1024 - unlockables.getSize().width - 20, (768 - unlockables.getSize().height) / 2);
		unlockables.setOpen(true);
		unlockables.selectUnlockable(PerkRegistry.PROMOTION);
	}

	/** Shows the next tip whose cooldown is over once the last one has ended. */
	void nextTip() {
		LayoutSpec shown = tipBox.getSource();
		if (shown == null || !shown.getHeaderPanel().isVisible())
			tipBox.setSource(tips.createTipSequence());
	}

	/** The server of the training started last; it stops when another training starts. */
	private ConfigurableDialog training;

	/**
	 * Hosts the training map on a free port of this machine, for this player alone, and joins it.
	 */
	void startTraining(TutorialInfo map) {
		ServerConfig settings = new ServerConfig();
		settings.name = map.toString();
		settings.level = map.getLevel();
		settings.maxPlayers = 1;
		settings.publicAddress = true;
		settings.setMap(map);
		try {
			java.net.DatagramSocket socket = new java.net.DatagramSocket(0);
			settings.port = socket.getLocalPort();
			socket.close();
		} catch (java.io.IOException e) {
			return;
		}
		if (training != null)
			training.stopServers();
		final ConfigurableDialog hosted = new ConfigurableDialog(settings);
		training = hosted;
		hosted.settings = screenManager.getClient().getOptions().getClientSettings();
		hosted.setListener(new ServerJoinCallback(this));
		hosted.startServers();
		screenManager.getClient().addShutdownHook(new Runnable() {
			public void run() {
				if (training == hosted)
					hosted.stopServers();
			}
		});
		ServerRegistry.register(server);
		screenManager.createServer(server);
	}

	/**
	 * Opens the server browser; joining there joins the selected server through the controller.
	 */
	void showServerBrowser() {
		if (browser == null) {
			browser = new ServerBrowser(screenManager.getClient().getGameContext(), screenManager.getClient(), 12, 84, 1000, 600) {
				private GameServer selected;

				public void onSelect(GameServer server) {
					selected = server;
				}

				public void onJoin() {
					if (selected != null) {
						setVisible(false);
						screenManager.tryJoinServer(selected);
					}
				}
			};
		}
		browser.setVisible(true);
		browser.getWindow().activate();
	}

	/** Shows the menu on top. */
	public void updateAll() {
		friends.setActive(true);
		menu.activate();
	}

	/** Hides the menu. */
	public void suspend() {
		menu.setVisible(false);
		friends.setActive(false);
	}

	/** True while the menu is shown. */
	public boolean isBusy() {
		return menu.isVisible();
	}

	/** The menu is gone for good. */
	public void close() {
		menu.dispose();
		friends.dispose();
	}

	/** One game tick. */
	public void update() {
		menu.update(1f);
		friends.update();
		if (menu.isVisible()) {
			nextTip();
			tipBox.animate(1f);
		}
	}

	/** Builds the training list again. */
	public void reload() {
		list.reload();
		refreshStatus();
	}

	/** Shows the hosted server's state again. */
	public void refreshStatus() {
		serverView.setServer(server);
	}

	/** Input the application did not use goes to the menu. */
	public void forwardInput(InputEvent e) {
		menu.handleInput(e);
	}

	public void forwardMessage(Event e) {
		menu.handleEvent(e);
		friends.broadcast(e);
	}

	/** The friends, chat and voice of the session; it also records the players met in games. */
	public FriendChatManager getPlayerTracker() {
		return friends;
	}

	/** A chat message from a friend shows a notification. */
	public boolean isChatPopupEnabled() {
		return true;
	}

	public TrainingList getListPanel() {
		return list;
	}

	/** The server hosted from this menu, or null. */
	public ActiveServer getSession() {
		return server;
	}

	/** True on the thread of the hosted server. */
	public boolean isOwnerThread(Thread t) {
		return t != null && t == serverThread;
	}

	/**
	 * One line about the hosted server, or a message.
	 */
	static class ServerView extends Label {

		ServerView() {
			super("No server hosted.");
		}

		void setMessage(String message) {
			setText(message == null ? "" : message);
		}

		void setServer(ActiveServer server) {
			setText(server == null ? "No server hosted." : "Hosting a server at " + server.getAddress() + ".");
			setSize(getPreferredSize());
		}
	}

	/**
	 * The training maps, one line each; a click selects one.
	 */
	static class TrainingList extends Panel {

		private final MainMenuScreen menu;
		private Object selected;

		TrainingList(MainMenuScreen menu) {
			this.menu = menu;
		}

		void reload() {
			List maps = MapRegistry.TRAINING_MAPS;
			while (!getChildren().isEmpty())
				remove((Widget) getChildren().get(0));
			int y = 0;
			for (int i = maps.size() - 1; i >= 0; i--) {
				Item item = new Item(this, maps.get(i));
				add(item);
				item.setLocation(0, y);
				y += item.getHeight();
			}
			setSize(getPreferredSize());
		}

		/** Selects the map and starts its training. */
		public void select(TutorialInfo map) {
			selected = map;
			menu.startTraining(map);
		}

		public void selectNone() {
			selected = null;
		}
	}

	private static class Item extends Button {

		private final TrainingList owner;
		private final Object map;

		Item(TrainingList owner, Object map) {
			super(String.valueOf(map));
			this.owner = owner;
			this.map = map;
		}

		public void doClick() {
			if (enabled && visible)
				owner.select((TutorialInfo) map);
		}

		protected void paint() {
			if (owner.selected == map) {
				RenderState.setColor(Color2.HIGHLIGHT, 0.4f);
				RenderState.fillRect(0, 0, width, height);
			}
			RenderState.setColor(UiStyle.textColor());
			getFont().draw(getText(), 4, height / 2, Font2.LEFT | Font2.VCENTER);
		}
	}
}
