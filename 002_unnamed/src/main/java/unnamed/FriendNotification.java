package unnamed;

/**
 * A notification about a friend: the friend's name and what happened, with the message (if any,
 * through the chat filter) on the next line; a click tells the listener.
 */
public class FriendNotification extends RichTextBuilder {

	private final Color2 color;

	public FriendNotification(FriendEntry friend, Color2 color, NotificationType type,
			String message, boolean wrap, TextStyle listener) {
		super(friend.getName() + type.getText(), wrap);
		this.color = color;
		if (message != null && message.length() > 0)
			append(ChatWindow.FILTER.filter(message), wrap);
		setClickListener(listener);
	}

	public Color2 getColor() {
		return color;
	}
}
