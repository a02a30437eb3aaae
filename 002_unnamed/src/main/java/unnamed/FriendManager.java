/*
 * Keeps the local player's friend list and exchanges packets, through FriendProtocol, with a
 * friend server and with friends directly. friendsById is the master table; rebuildIndexes derives
 * the online list and the by-profile and by-address lookups from it, so a change to an entry's
 * visibility or address shows up in those views only after a rebuild. Incoming packets go to
 * FriendProtocol.dispatchPacket only while a server is set and the session is logged in; the
 * handle and relay methods update entries and tell FriendListeners. Most outgoing calls need
 * setServers first. It also adds up time spent in games and passes voice frames to VoiceChats by
 * room.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Logger;

public class FriendManager extends SessionService implements NetworkService {
  private static final Logger log = Logger.getLogger(FriendManager.class);

  /**
   * Null until setServers, and reset sets it back to null; while it or its address is null, most
   * send methods log an error and send nothing.
   */
  private ServerInfo udpServer;

  /**
   * FriendListeners told of updates, invites, chat and voice announcements.
   */
  private Set listeners = new HashSet();

  /**
   * VoiceChats that onVoiceData hands frames to, chosen by room.
   */
  private Set voiceChats = new HashSet();

  /**
   * Every known user by Vapor id, including stub entries made by setFavorite and setBlocked; the
   * three views below are rebuilt from it.
   */
  private Map friendsById = new HashMap();

  /**
   * Derived view of visible entries only; anything put here directly is lost at the next
   * rebuildIndexes.
   */
  private Map friendsByProfileId = new HashMap();

  /**
   * Derived view of visible entries; a friend can appear under two keys, their presence address
   * and a pending address.
   */
  private Map friendsByAddress = new HashMap();

  private ArrayList onlineFriends = new ArrayList();

  /**
   * Our own hello, sent in hello acks and updated by sendStatusUpdate, which does nothing while it
   * is null.
   */
  private HelloMessage localHello;

  private float bandwidthIn = 0;

  private float bandwidthOut = 0;

  private int retries = 0;

  /**
   * Start of the current game session in milliseconds, or -1 while not in a game.
   */
  private long sessionStart = -1;

  /**
   * Milliseconds added up from game sessions that have ended.
   */
  private long totalSessionTime;

  public FriendManager(final ConnectionFactory state) {
    super(state);
  }

  /**
   * Clears the three derived views and refills them in one pass over friendsById, so an entry is
   * indexed only while its presence is visible.
   */
  private void rebuildIndexes() {
    friendsByProfileId.clear();
    friendsByAddress.clear();
    onlineFriends.clear();
    final Iterator i = friendsById.values().iterator();
    while (i.hasNext()) {
      final FriendEntry f = (FriendEntry) i.next();
      if (f.getPresence().isVisible()) {
        onlineFriends.add(f);
        friendsByProfileId.put(f.getProfile().getVaporId(), f);
        friendsByAddress.put(f.getPresence().getAddress(), f);
        if (f.getPendingAddress() != null) {
          friendsByAddress.put(f.getPendingAddress(), f);
        }
      }
    }
  }

  @Override
  public void handlePacket(final Address address, final PacketBuffer buffer) {
    // Without a server the packet is dropped with a warning, whether or not the session is logged
    // in.
    if (udpServer == null) {
      log.warn(FriendManager.class.getSimpleName() + " got a packet from " + address
          + " but I dont have any UDP servers.");
      return;
    }
    if (session.isLoggedIn()) {
      FriendProtocol.dispatchPacket(this, address, buffer);
    } else {
      log.warn("Ignoring packet because I'm not logged in.");
    }
  }

  public void addListener(final FriendListener listener) {
    // HashSet.add keeps an equal listener already held, so removing first makes this instance the
    // one that is stored.
    removeListener(listener);
    listeners.add(listener);
  }

  public boolean removeListener(final FriendListener listener) {
    return listeners.remove(listener);
  }

  public void setServers(final ServerInfo servers) {
    udpServer = servers;
  }

  public void sendFriendList(final FriendList requests) {
    if (udpServer == null || udpServer.getAddress() == null) {
      log.error("friendServers does not have any valid IPs.");
      return;
    }
    FriendProtocol.sendFriendList(this, udpServer.getAddress(), requests);
  }

  public void setFavorite(final UUID id, final boolean favorite) {
    FriendEntry entry = (FriendEntry) friendsById.get(id);
    // An unknown user gets a stub entry named "unknown" and marked as a friend, so the favorite
    // flag has somewhere to be stored.
    if (entry == null) {
      // create a stub record for this user.
      entry = new FriendEntry();
      final FriendInfo presence = new FriendInfo();
      final PlayerProfile profile = new PlayerProfile(id, "unknown");
      presence.setProfile(profile);
      presence.setFriend(true);
      entry.setInfo(presence);
      friendsById.put(id, entry);
    }
    // mark this guy as a favorite.
    entry.getPresence().setFavorite(favorite);

    // synchronize with master server.
    if (udpServer == null || udpServer.getAddress() == null) {
      log.error("friendServers does not have any valid IPs.");
      return;
    }
    // The local flag was set above even when the server check returns early, and this method does
    // not rebuild the indexes.
    FriendProtocol.sendSetFavorite(this, udpServer.getAddress(), id, favorite);
  }

  public boolean isFavorite(final UUID id) {
    final FriendEntry entry = (FriendEntry) friendsById.get(id);
    return (entry != null ? entry.getPresence().isFavorite() : false);
  }

  public void setBlocked(final UUID id, final boolean blocked) {
    FriendEntry entry = (FriendEntry) friendsById.get(id);
    if (entry == null) {
      // create a stub record for this user.
      entry = new FriendEntry();
      final FriendInfo presence = new FriendInfo();
      final PlayerProfile profile = new PlayerProfile(id, "Unknown");
      presence.setProfile(profile);
      presence.setStranger(true);
      entry.setInfo(presence);
      friendsById.put(id, entry);
    }
    entry.getPresence().setBlocked(blocked);
    // synchronize with master server.
    if (udpServer == null || udpServer.getAddress() == null) {
      log.error("friendServers does not have any valid IPs.");
      return;
    }
    // The rebuild runs only after the server check has passed, so with no server the blocked flag
    // is set but the views are not refreshed.
    rebuildIndexes();
    FriendProtocol.sendSetBlocked(this, udpServer.getAddress(), id, blocked);
  }

  /**
   * Sends the approval first, then marks the local entry, looked up by the profile's Vapor id, as
   * accepted and no longer pending and rebuilds the views.
   */
  public void acceptRequest(final PlayerProfile profile) {
    if (udpServer == null || udpServer.getAddress() == null) {
      log.error("friendServers does not have any valid IPs.");
      return;
    }

    // tell the master server to approve the friend request.
    FriendProtocol.sendRequest(this, udpServer.getAddress(), profile.getVaporId());

    // update all the local indexes.
    final FriendEntry entry = (FriendEntry) friendsById.get(profile.getVaporId());
    entry.getPresence().setPending(false);
    entry.getPresence().setAccepted(true);
    rebuildIndexes();
  }

  public void onReady(final PacketBuffer buffer) {
  }

  public void handleFriendInfo(final PacketBuffer buffer, final UUID destination,
      final FriendInfo info) {
    // Info addressed to another player id is logged and dropped.
    if (!ThreadUtil.equal(destination, session.getPlayerId())) {
      log.error("Got friend info intended for " + destination + " I am "
          + session.getPlayerId());
      return;
    }
    // find the friend that got an update.
    FriendEntry friendEntry = (FriendEntry) friendsById.get(info.getProfile().getVaporId());
    if (friendEntry == null) {
      friendEntry = new FriendEntry();
      friendsById.put(info.getProfile().getVaporId(), friendEntry);
    }
    // The old address is kept so a change can be detected after setInfo replaces the presence.
    Address oldAddress = null;
    if (friendEntry.getPresence() != null) {
      oldAddress = friendEntry.getPresence().getAddress();
    }

    friendEntry.setInfo(info);

    // if the friend's address has changed then forget the link state.
    if (friendEntry.getPresence() != null) {
      if (!ThreadUtil.equal(oldAddress, friendEntry.getPresence().getAddress())) {
        // Verified, address, linked and synced are cleared together, so the flags that the hello
        // and ack handlers set must be earned again for the new address.
        friendEntry.setVerified(false);
        friendEntry.setAddress(null);
        friendEntry.setLinked(false);
        friendEntry.setSynced(false);
      }
    }

    // The views are rebuilt before the listeners run, so the listeners see the new visibility and
    // address.
    rebuildIndexes();

    // update the name counters.
    recountNames();

    refreshFriend(friendEntry);

    // let any friend listeners know that a friend got updated.
    for (final Iterator i = listeners.iterator(); i.hasNext();) {
      final FriendListener listener = (FriendListener) i.next();
      listener.onFriendUpdate(friendEntry);
    }
  }

  private void refreshFriend(final FriendEntry entry) {
  }

  private HashMap nameCounts = new HashMap();

  /**
   * Counts display names and tagged names of all entries in one shared map, then flags an entry
   * whose display name has a count above one. Example: two friends both shown as "Sam" are both
   * flagged; so is one "Sam" when another entry's tagged name is also "Sam".
   */
  private void recountNames() {
    nameCounts.clear();
    Iterator i = friendsById.values().iterator();
    while (i.hasNext()) {
      final FriendEntry f = (FriendEntry) i.next();
      final String name = f.getProfile().getDisplayName();
      final String tagged = f.getProfile().getTaggedName();
      // system name
      Integer count = (Integer) nameCounts.get(name);
      if (count == null) {
        nameCounts.put(name, 1);
      } else {
        nameCounts.put(name, count.intValue() + 1);
      }
      // tagged name
      count = (Integer) nameCounts.get(tagged);
      if (count == null) {
        nameCounts.put(tagged, 1);
      } else {
        nameCounts.put(tagged, count.intValue() + 1);
      }
    }

    // resolve duplicate flags.
    i = friendsById.values().iterator();
    while (i.hasNext()) {
      final FriendEntry f = (FriendEntry) i.next();
      f.setDuplicateName(
          ((Integer) nameCounts.get(f.getProfile().getDisplayName())).intValue() > 1);
    }
  }

  public void relayStatus(final Address address, final PacketBuffer buffer, final GameInvite invite) {
    // Each listener is told of the invite; the address and buffer are not read.
    for (final Iterator i = listeners.iterator(); i.hasNext();) {
      final FriendListener listener = (FriendListener) i.next();
      listener.onInviteSent(invite);
    }
  }

  public void onInvalidCommand(final byte commandByte, final Opcode command,
      final PacketBuffer buffer) {
    log.error("Invalid command byte " + commandByte + " command was " + command, new Exception());
  }

  public void handleHello(final Address sender, final PacketBuffer buffer, final HelloMessage message) {
    // Only a visible friend with a known presence address is answered, and only when the hello's
    // host matches that address's host.
    final FriendEntry entry =
        (FriendEntry) friendsById.get(message.getVaporId());
    if (entry != null && entry.getPresence().isVisible()
        && entry.getPresence().getAddress() != null) {
      // first, make sure its even an IP I recognize for this guy.
      if (!ThreadUtil.equal(entry.getPresence().getAddress().getHost(), sender.getHost())) {
        return;
      }
      Address sendTo = entry.getPresence().getAddress();
      // the hello came from another port, so reply there.
      if (entry.getPresence().getAddress().getPort() != sender.getPort()) {
        log.info("Friend is behind a firewall sending another hello to their real ip");
        sendTo = sender;
        entry.setAddress(sender);
        // rebuild the UDP address index.
        rebuildIndexes();
        try {
          // The hello ack goes to the sender's port, and synced is set only if that send raised no
          // IOException.
          FriendProtocol.sendHelloAck(this, sendTo, localHello);
          entry.setSynced(true);
        } catch (final IOException e) {
          log.error(e, e);
        }
      }

      // The friend is marked reachable and linked before the reply hello is sent, so a failed send
      // still leaves both flags set.
      entry.getPresence().setReachable(true);
      entry.setLinked(true);
      try {
        FriendProtocol.sendHello(this, sendTo);
      } catch (final IOException e) {
        log.error(e, e);
        return;
      }
    }
  }

  public void handleAck(final Address address, final PacketBuffer buffer) {
    // look up the friend sending from this address.
    final FriendEntry entry = (FriendEntry) friendsByAddress.get(address);
    // Acks from addresses that are not in the by-address view are ignored.
    if (entry == null) {
      return;
    }

    entry.setVerified(true);
    entry.getPresence().setReachable(true);
    refreshFriend(entry);
  }

  public void sendMessage(final FriendEntry f, final String message) throws IOException {
    if (udpServer == null || udpServer.getAddress() == null) {
      log.error("friendServers does not have any valid IPs.");
      return;
    }
    // No message is sent while the session does not allow chat.
    if (!session.getPermissions().canChat()) {
      log.warn("tried to send an IM to friend " + f.getName() + " but chat is disabled.");
      return;
    }
    FriendProtocol.sendMessage(this, udpServer.getAddress(), f, message);
  }

  public void sendStatusUpdate(final GameServer server) {
    // Both a server and localHello are needed; without them no time is counted and no update is
    // sent.
    if (udpServer == null || udpServer.getAddress() == null || localHello == null) {
      log.error("friendServers does not have any valid IPs.");
      return;
    }

    final long time = System.currentTimeMillis();
    // Example: a game joined at 1000 ms and this update at 61000 ms, with localHello still naming
    // a game, adds 60000 to totalSessionTime.
    if (localHello.getGameInfo() != null && sessionStart != -1) {
      // add the time of the session that is ending.
      totalSessionTime += time - sessionStart;
    }
    // if they are in a game then start the timer over again.
    if (server.getAddress() != null) {
      sessionStart = time;
    } else {
      sessionStart = -1;
    }

    // localHello is changed only after the time is counted, because the check above reads the game
    // info of the session that is ending.
    localHello.setGameInfo(server.getName());
    localHello.setAddress(server.getAddress());
    FriendProtocol.sendStatusUpdate(this, udpServer.getAddress(), server);
  }

  /**
   * Ended sessions plus the running one; it reads localHello, so call it only after setLocalHello.
   */
  public long getTotalTime() {
    long current = 0l;
    if (localHello.getGameInfo() != null && sessionStart != -1) {
      current = System.currentTimeMillis() - sessionStart;
    }
    return totalSessionTime + current;
  }

  public long getStartTime() {
    return sessionStart;
  }

  public void onIgnored(final Opcode command, final PacketBuffer buffer) {
  }

  public void relayMessage(final Address address, final PacketBuffer buffer, final String message) {
    // Chat from an address not in the by-address view, which holds only visible friends, is
    // dropped.
    final FriendEntry entry = (FriendEntry) friendsByAddress.get(address);
    if (entry == null) {
      return;
    }
    for (final Iterator i = listeners.iterator(); i.hasNext();) {
      final FriendListener listener = (FriendListener) i.next();
      listener.onChatMessage(entry, message);
    }
  }

  @Override
  public void reset() {
    // Clearing friendsById and then rebuilding empties the derived views too; localHello, voice
    // chats, name counts and session times are kept.
    super.reset();
    udpServer = null;
    listeners.clear();
    friendsById.clear();
    rebuildIndexes();
  }

  public void setLocalHello(final HelloMessage hello) {
    localHello = hello;
  }

  public void onTick(final float dt) {
  }

  public void handleHelloAck(final Address address, final PacketBuffer buffer,
      final HelloMessage message) {
    // lookup the friend if I can find them.
    final FriendEntry friend =
        (FriendEntry) friendsByProfileId.get(message.getVaporId());
    if (friend == null || !friend.getPresence().isVisible() || friend.getPresence().getAddress() == null) {
      return;
    }

    // is this someone I'm expecting?
    if (!ThreadUtil.equal(address.getHost(), friend.getPresence().getAddress().getHost())) {
      return;
    }

    // Once the friend is linked, no ack is sent back.
    if (!friend.isLinked()) {
      try {
        FriendProtocol.sendHelloAck(this, address, localHello);
        friend.setSynced(true);
      } catch (final IOException e) {
        log.error(e, e);
      }
    }
    refreshFriend(friend);
  }

  public void sendCommand(final byte command) {
    if (udpServer == null || udpServer.getAddress() == null) {
      log.error("friendServers does not have any valid IPs.");
      return;
    }
    FriendProtocol.sendCommand(this, udpServer.getAddress(), command);
  }

  public void requestFriends() {
    if (udpServer == null || udpServer.getAddress() == null) {
      log.error("friendServers does not have any valid IPs.");
      return;
    }
    FriendProtocol.requestFriends(this, udpServer.getAddress(), session.getSessionId());
  }

  /**
   * Asks the server again for every friend record.
   */
  public void sync() throws IOException {
    requestFriends();
  }

  /**
   * A friend request to the action's target (or the user with its e-mail); to a user who asked us
   * first, it accepts their request. The server answers with an INVITE.
   */
  public void send(final FriendAction action) throws IOException {
    // The target's id and e-mail go in a one-entry list through sendFriendList, so the same server
    // check applies.
    final FriendList list = new FriendList();
    list.add(new PlayerProfile(action.getTarget(), action.getEmail()));
    sendFriendList(list);
  }

  /**
   * Ends the friendship, or refuses the user's request.
   */
  public void removeFriend(final PlayerProfile person) throws IOException {
    if (udpServer == null || udpServer.getAddress() == null) {
      log.error("friendServers does not have any valid IPs.");
      return;
    }
    FriendProtocol.sendRemove(this, udpServer.getAddress(), person.getVaporId());
  }

  /**
   * Every known user, friends and requests both, by name.
   */
  public List getFriendList() {
    // A sorted copy: reordering the returned list leaves friendsById unchanged, though the entries
    // themselves are shared.
    final List list = new ArrayList(friendsById.values());
    Collections.sort(list, new NameComparator(this));
    return list;
  }

  /**
   * Tells the friends that we host the voice chat room.
   */
  public void announceVoiceChat(final Guid room) throws IOException {
    sendVoice(room, null);
  }

  /**
   * One encoded frame for the room's members; null announces the room.
   */
  public void sendVoice(final Guid room, final byte[] frame) {
    if (udpServer != null && udpServer.getAddress() != null) {
      FriendProtocol.sendVoice(this, udpServer.getAddress(), room, frame);
    }
  }

  public void addVoiceListener(final VoiceChat chat) {
    voiceChats.add(chat);
  }

  public void removeVoiceListener(final VoiceChat chat) {
    voiceChats.remove(chat);
  }

  /**
   * A friend hosts a voice chat room: the listeners that take part in voice hear of it.
   */
  public void onVoiceAnnounce(final UUID from, final Guid room) {
    final FriendEntry entry = (FriendEntry) friendsByProfileId.get(from);
    for (final Iterator i = listeners.iterator(); i.hasNext();) {
      final FriendListener listener = (FriendListener) i.next();
      // Announcements from users who are not visible friends reach no listener.
      if (entry != null) {
        listener.onVoiceChatAnnounced(entry, room);
      }
    }
  }

  /**
   * A frame goes to the voice chats of its room.
   */
  public void onVoiceData(final UUID from, final Guid room, final byte[] frame) {
    // Iterating over a copy lets a chat add or remove voice listeners while it receives without a
    // ConcurrentModificationException.
    for (final Iterator i = new ArrayList(voiceChats).iterator(); i.hasNext();) {
      final VoiceChat chat = (VoiceChat) i.next();
      if (room.equals(chat.getGuid())) {
        chat.receive(from, frame);
      }
    }
  }

  /**
   * Returns the live map rather than a copy, so callers see later updates and share the state with
   * this manager.
   */
  public Map getFriendsById() {
    return friendsById;
  }

  public Map getFriendsByProfileId() {
    return friendsByProfileId;
  }

  public ArrayList getOnlineFriends() {
    return onlineFriends;
  }
}
