package unnamed;

/**
 * Hears what the FriendManager learns: a friend's record changed, the answer to a friend request
 * arrived, or an IM.
 */
public interface FriendListener {
    void onFriendUpdate(FriendEntry friend);

    void onInviteSent(GameInvite invite);

    void onChatMessage(FriendEntry friend, String message);

    /**
     * The friend hosts a voice chat room.
     */
    void onVoiceChatAnnounced(FriendEntry friend, Guid room);
}
