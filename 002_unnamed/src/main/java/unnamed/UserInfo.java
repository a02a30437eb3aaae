package unnamed;

import java.util.UUID;

/**
 * The logged-in user as the login service names them.
 */
public class UserInfo extends PlayerProfile {
    public UserInfo(UUID vaporId, String nickName) {
        super(vaporId, nickName);
    }
}
