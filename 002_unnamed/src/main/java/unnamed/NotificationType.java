package unnamed;

/**
 * What a FriendNotification tells of its friend.
 */
public enum NotificationType {
    SAYS(" says "), LOGGED_IN(" has logged in."), LOGGED_OUT(" has logged out.");

    private final String text;

    NotificationType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
