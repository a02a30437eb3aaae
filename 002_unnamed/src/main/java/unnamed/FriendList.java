package unnamed;

import java.util.ArrayList;

/**
 * The PlayerProfiles sent to the friend server in one FRIEND_LIST packet.
 */
public class FriendList extends ArrayList {
}
