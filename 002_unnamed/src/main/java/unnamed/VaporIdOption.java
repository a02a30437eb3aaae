/*
 * Offers the known friends as choices: each entry in friendsById becomes a Choice holding its
 * Vapor id and tagged name, labelled with the nickname.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VaporIdOption extends EnumOption {

  private GameInstance game;

  public VaporIdOption(final GameInstance game) {
    super(
        "Player Vapor ID",
        "Enter the Vapor ID of the user.",
        null, null);
    this.game = game;
  }

  @Override
  protected Choice[] createOptions() {
    final List options = new ArrayList();
    // Copies the map's values into a list taken at this moment; the choices keep that order and
    // are not sorted.
    final List entries =
        new ArrayList(game.getSession().getFriendService().getFriendsById().values());

    for (int i = 0; i < entries.size(); i++) {
      final PlayerProfile profile = ((FriendEntry) entries.get(i)).getProfile();
      final UUID value = profile.getVaporId();
      options.add(new Choice(new VaporIdValue(value, profile.getTaggedName()),
          profile.getNickName()));
    }
    return (Choice[]) options.toArray(new Choice[options.size()]);
  }
}
