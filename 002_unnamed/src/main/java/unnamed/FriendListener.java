package unnamed;

/**
 * Hears what the FriendManager learns: a friend's record changed, an invite or an IM arrived.
 */
public interface FriendListener {
    void onFriendUpdated(FriendEntry friend);

    void onInvite(GameInvite invite);

    void onMessage(FriendEntry friend, String message);
}
