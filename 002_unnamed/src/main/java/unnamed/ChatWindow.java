/*
 * The constructor lays out a text field and a right-aligned Send button in one row, with the log
 * label below them. A click sends the field's text through the chat manager and echoes it locally.
 * addLine keeps the last lines, wrapped, and rebuilds the label's text from them each time. The
 * online flag only governs whether logout notices appear.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A private chat with friends: the last lines said (through the chat text filter), a field and a
 * Send button.
 */
public class ChatWindow extends Window {
	static final Logger logger = Logger.getLogger(ChatWindow.class);
	private static final int LINES = 14;
	/** The filter of config/chat_filter.txt, one pattern a line, masking what they match. */
	static final TextFilterChain FILTER = new TextFilterChain(new ChatSettings(),
			FilterList.load(new File("config/chat_filter.txt")));

	final FriendChatManager chatManager;
	private final List participants;
	private final List lines = new ArrayList();
	private final Label log;
	private final TextField field;
	private boolean online;

	public ChatWindow(FriendChatManager manager, Window owner, List participants) {
		// The title and the initial online state come from the first participant, so the list must
		// not be empty.
		super(owner, "Chat with " + ((FriendEntry) participants.get(0)).getName());
		this.chatManager = manager;
		// The window keeps its own copy, so later changes to the caller's list do not reach it.
		this.participants = new ArrayList(participants);
		online = ((FriendEntry) participants.get(0)).getLocation().isOnline();
		setCloseable(true);
		setSize(360, 300);
		Panel panel = createPanel(0, 0);
		panel.add(UiStyle.panelBackground(), new Insets2(0, 0, 0));
		int gap = UiStyle.spacing();
		Button send = panel.addButton("Send", 0, gap);
		send.setWidth(60);
		// The button sits one gap from the right edge: x = width - 60 - gap.
		send.setLocation(panel.getWidth() - 60 - gap, gap);
		send.setDefault(true);
		field = new TextField("", UiStyle.font());
		FieldBox box = new FieldBox(field);
		panel.add(box);
		// The box fills the rest of the row, leaving room for the button and three gaps: left,
		// between and right.
		box.setSize(panel.getWidth() - 60 - 3 * gap, send.getHeight());
		box.setLocation(gap, gap);
		// The log starts one gap below the row of field and button.
		log = panel.addLabel("", gap, 2 * gap + send.getHeight());
		send.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				// An empty field sends nothing.
				if (e.getType() == ActionType.BUTTON_CLICKED && field.getText().length() > 0) {
					chatManager.sendChatMessage(ChatWindow.this, field.getText());
					// The sender's own text is echoed under the local nickname, through the same
					// filter as incoming messages.
					addLine(chatManager.getLocalUser().getNickName() + ": " + FILTER.filter(field.getText()));
					field.setText("");
				}
			}
		});
		// Windows cascade by z modulo 8: z = 3 gives (390, 320), and the pattern repeats every
		// eight windows.
		setLocation(330 + 20 * (getZ() % 8), 380 - 20 * (getZ() % 8));
	}

	public List getParticipants() {
		return participants;
	}

	public void addMessage(FriendEntry from, String message) {
		addLine(from.getName() + ": " + FILTER.filter(message));
	}

	public void addNotice(String notice) {
		addLine("* " + notice);
	}

	private void addLine(String line) {
		// Each line is wrapped to 340 pixels inside the 360-pixel window. A wrapped line still
		// counts as one entry toward LINES.
		lines.add(Label.wrap(line, UiStyle.font(), 340));
		while (lines.size() > LINES)
			lines.remove(0);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines.size(); i++)
			text.append(i > 0 ? "\n" : "").append(lines.get(i));
		log.setText(text.toString());
		// The label is resized to its new text after every change.
		log.setSize(log.getPreferredSize());
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isOnline() {
		return online;
	}

	public void friendOnline(FriendEntry friend) {
		addNotice(friend.getName() + " has logged in.");
	}

	public void friendOffline(FriendEntry friend) {
		// Logout notices appear only while online; login notices are always added.
		if (online)
			addNotice(friend.getName() + " has logged out.");
	}

	public void setShown(boolean shown) {
		setVisible(shown);
	}

	public void bringToFront() {
		requestFocus();
	}
}
