package unnamed;

/**
 * A notification about a friend: the friend's name and what happened, with the message (if any)
 * on the next line; a click tells the listener.
 */
public class FriendNotification extends RichTextBuilder {

	private final Color2 color;

	public FriendNotification(FriendEntry friend, Color2 color, NotificationType type,
			String message, boolean wrap, TextStyle listener) {
		super(friend.getName() + type.getText(), wrap);
		this.color = color;
		if (message != null && message.length() > 0)
			append(message, wrap);
		setClickListener(listener);
	}

	public Color2 getColor() {
		return color;
	}
}
