/*
 * Runs the friends side of the client: it listens to the friend service and keeps a snapshot of
 * each friend, one chat window per friend, friend-request dialogs, voice chats, and a list of
 * recent co-players that is saved to a per-account XML file. setActive shows or hides every owned
 * window at once, and windows created while the manager is inactive start hidden. update must be
 * called each frame: it steps the voice chats and, once the played-with list has changed, starts a
 * background save when the ten-second timer runs out. After dispose the manager must not be used.
 */
package unnamed;

import duath.speex.Speex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.lwjgl.input.Keyboard;

public class FriendChatManager
	implements ScreenLifecycle, FriendListener, DialogResultListener, Refreshable {
	
	public FriendChatManager(ConnectionController controller, Window window)
	{
	    active = false;
	    pendingDialogs = new ArrayList();
	    friendRequests = new HashMap();
	    lastKnownFriends = new HashMap();
	    chatRooms = new HashMap();
	    alreadyWarned = new HashSet();
	    messageDialog = new ErrorDialog();
	    voiceChats = new ArrayList();
	    pendingList = new ArrayList();
	    playedWith = new HashMap();
	    dirty = false;
	    // Runs for ten seconds of ticks after the played-with list is first marked dirty; see
	    // update.
	    saveTimer = new SplashAnimation(Units.seconds(10F));
	    hosting = false;
	    context = window;
	    app = controller;
	    session = controller.getClient().getSession();
	    friendsPanel = new FriendsPanel(this, window);
	    invitePanel = new InvitePanel(this, window);
	    // With a null session no listener is added, and no played-with file is set or loaded.
	    if(session != null)
	    {
	        session.getFriendService().addListener(this);
	        // Each known friend goes through onFriendUpdate, which seeds lastKnownFriends. Because
	        // no earlier snapshot exists, an online accepted friend gets either a server lookup or
	        // a login notice right away.
	        for(Iterator it = session.getFriendService().getFriendsById().values().iterator(); it.hasNext(); onFriendUpdate((FriendEntry)it.next()));
	        // For example, config/played_with_<account id>.xml, one file per signed-in account.
	        playedWithFile = new File((new StringBuilder()).append("config/played_with_").append(session.getProfile().getVaporId().toString()).append(".xml").toString());
	        loadPlayedWith();
	    }
	}

	private void loadPlayedWith()
	{
	    // playedWith is null after dispose(), so loading is skipped then.
	    if(playedWith == null || !playedWithFile.exists())
	        return;
	    // Loads on this File are serialized with any other code that locks the same object.
	    synchronized(playedWithFile)
	    {
	        PlayedWithList list;
	        try
	        {
	            list = (PlayedWithList)SettingsSaver.load(playedWithFile, PlayedWithList.FORMAT);
	        }
	        catch(RuntimeException e)
	        {
	            // A failed load is logged and the map in memory is left as it was.
	            log.error(e, e);
	            return;
	        }
	        ArrayList entries = list.getEntries();
	        // The map is cleared only after a successful load. If the file repeats an id, the last
	        // entry wins.
	        playedWith.clear();
	        for(int i = 0; i < entries.size(); i++)
	            playedWith.put(((PlayedWithEntry)entries.get(i)).getId(), (PlayedWithEntry)entries.get(i));
	    }
	}

	public void refreshFriends()
	{
	    invitePanel.setShown(true);
	}

	public void sendFriendRequest(FriendAction action)
	{
	    // With no session or no friend service the request is dropped without any message.
	    if(session == null || session.getFriendService() == null)
	        return;
	    try
	    {
	        // The pending request dialog for the target is closed and forgotten only after a
	        // successful send. On an IOException it stays open and an error dialog is shown.
	        session.getFriendService().send(action);
	        Dialog requestDialog = null;
	        if(action.getTarget() != null)
	            requestDialog = (Dialog)friendRequests.remove(action.getTarget());
	        if(requestDialog != null)
	            requestDialog.setShown(false);
	    }
	    catch(IOException ex)
	    {
	        new ErrorDialog(context, "Error sending friends request to server. Try again later.", "Error adding friend", MessageType.ERROR);
	    }
	}

	public void removeFriend(PlayerProfile person)
	{
	    try
	    {
	        session.getFriendService().removeFriend(person);
	    }
	    catch(IOException ex)
	    {
	        logger.error(ex, ex);
	        // The failure is shown on the HUD with the nickname and the exception text. The panel
	        // is rebuilt in both cases.
	        app.getHud().show(new RichTextBuilder((new StringBuilder()).append("Error removing friend ").append(person.getNickName()).append(". ").append(ex.getMessage()).toString(), true));
	    }
	    resetSize();
	}

	public ConnectionController getApp()
	{
	    return app;
	}

	public Color2 getIconFor(FriendEntry player)
	{
	    // Ignores the player and halves each channel of Color2.DEFAULT, so a red of 1.0 becomes
	    // 0.5.
	    return new Color2(Color2.DEFAULT.red / 2F, Color2.DEFAULT.green / 2F, Color2.DEFAULT.blue / 2F);
	}

	public FriendEntry getSpeaker()
	{
	    return lastSpeaker;
	}

	public void setFriendFlag(UUID id, boolean blocked)
	{
	    session.getFriendService().setBlocked(id, blocked);
	    resetSize();
	}

	public List getFriendList()
	{
	    if(session != null && session.getFriendService() != null)
	        return session.getFriendService().getFriendList();
	    // A new empty list each time there is no session or friend service.
	    return new ArrayList();
	}

	private void resetSize()
	{
	    friendsPanel.rebuild();
	    friendsPanel.setSize(320, 768);
	}

	public void onChatMessage(FriendEntry from, String message)
	{
	    // With chat not permitted, the message is dropped. Each sender gets one automatic reply
	    // for the life of this manager, tracked in alreadyWarned.
	    if(!session.getPermissions().canChat())
	    {
	        if(!alreadyWarned.contains(from))
	        {
	            alreadyWarned.add(from);
	            try
	            {
	                session.getFriendService().sendMessage(from, "I have chat disabled so I cannot see your chat messages.");
	            }
	            catch(IOException e)
	            {
	                log.error(e, e);
	            }
	        }
	        return;
	    }
	    lastSpeaker = from;
	    StringBuilder str = new StringBuilder();
	    str.append(from.getName()).append(" says ");
	    if(message.length() > 30)
	        str.append(message.subSequence(0, 30));
	    else
	        str.append(message);
	    ChatWindow chatWindow = (ChatWindow)chatRooms.get(from.getProfile().getVaporId());
	    // A popup appears only if popups are enabled and either the manager is inactive or this
	    // sender has no chat window yet.
	    if(app.getSession().isChatPopupEnabled() && (!isActive() || chatWindow == null))
	        app.getHud().show(new FriendNotification(from, getIconFor(from), NotificationType.SAYS, message, true, new ChatNotificationListener(this)));
	    // The window is created on the sender's first message, keyed by the profile's VaporId, and
	    // stays hidden unless the manager is active.
	    if(chatWindow == null)
	    {
	        chatWindow = new ChatWindow(this, context, Arrays.asList(new FriendEntry[] {
	            from
	        }));
	        chatRooms.put(from.getProfile().getVaporId(), chatWindow);
	    }
	    chatWindow.addMessage(from, message);
	    if(active)
	    {
	        chatWindow.setShown(true);
	        chatWindow.bringToFront();
	    } else
	    {
	        chatWindow.setShown(false);
	    }
	}

	public void onFriendUpdate(FriendEntry update)
	{
	    // The earlier snapshot is taken out so it can be compared against the new location below.
	    FriendEntry old = (FriendEntry)lastKnownFriends.remove(update.getProfile().getVaporId());
	    lastKnownFriends.put(update.getProfile().getVaporId(), update.clone());
	    resetSize();
	    ChatWindow chatWindow = (ChatWindow)chatRooms.get(update.getProfile().getVaporId());
	    // A pending status that lacks any of confirmed, approved or verified raises an invite.
	    // onFriendInvite drops repeats for the same id.
	    if(update.getStatus().isPending() && (!update.getStatus().isConfirmed() || !update.getStatus().isApproved() || !update.getStatus().isVerified()))
	        onFriendInvite(update.getProfile());
	    if(!update.getStatus().isAccepted())
	        return;
	    // A snapshot taken before acceptance counts as no prior state, so the first accepted
	    // update is handled like a new friend.
	    if(old != null && !old.getStatus().isAccepted())
	        old = null;
	    // Online with a nonzero port, and either new or on a different server address than before,
	    // triggers a server lookup. A friend moving from server A to server B takes this branch.
	    if(update.getLocation().getPort() != 0 && update.getLocation().isOnline() && (old == null || !ThreadUtil.equal(update.getLocation().getServerAddress(), old.getLocation().getServerAddress())))
	    {
	        requestInvite(update, chatWindow);
	    } else
	    if(old != null && old.getLocation().isOnline() || !update.getLocation().isOnline())
	    {
	        if(!update.getLocation().isOnline() && old != null && old.getLocation().isOnline())
	            app.getHud().show(new FriendNotification(update, getIconFor(update), NotificationType.LOGGED_OUT, "", true, null));
	    } else
	    {
	        // Reached when the friend has just come online with port 0 or an unchanged server, for
	        // example old offline and update online.
	        app.getHud().show(new FriendNotification(update, getIconFor(update), NotificationType.LOGGED_IN, "", true, new LoginNotificationListener(this, update)));
	        if(chatWindow != null)
	            chatWindow.friendOnline(update);
	    }
	    // The chat window's online state follows the current location whichever branch ran above.
	    if(update.getLocation().isOnline())
	    {
	        if(chatWindow != null)
	            chatWindow.setOnline(true);
	    } else
	    if(chatWindow != null)
	    {
	        chatWindow.setOnline(false);
	        chatWindow.friendOffline(update);
	    }
	}

	public void onInviteSent(GameInvite invite)
	{
	    StringBuilder title = new StringBuilder();
	    title.append("Invite");
	    if(!invite.isInviteSent())
	        title.append(" NOT");
	    title.append(" sent. ");
	    // The HUD message always appears. The dialog below is shown only while the manager is
	    // active.
	    app.getHud().show(new RichTextBuilder(invite.getMessage(), true));
	    if(!isActive())
	        return;
	    if(invite.isInviteSent())
	    {
	        messageDialog.show(context, invite.getMessage(), title.toString(), MessageType.INFORMATION);
	    } else
	    {
	        // For a failed send, the message is extended with examples of the identifier formats
	        // the user may enter.
	        StringBuilder message = new StringBuilder(invite.getMessage());
	        message.append("\n\nEmail example: player@mail.example\n\n");
	        message.append(" Account ID example: 123e4567-e89b-12d3-a456-426614174000");
	        message.append("\n\nYou can find your Account ID under Options->Account->Account ID");
	        messageDialog.show(context, message.toString(), title.toString(), MessageType.ERROR);
	    }
	    if(!active)
	        messageDialog.setShown(false);
	}

	public void broadcast(Event evt)
	{
	    VoiceChat chat;
	    // The event goes to each voice chat in list order.
	    for(Iterator iterator = voiceChats.iterator(); iterator.hasNext(); chat.handleEvent(evt))
	        chat = (VoiceChat)iterator.next();
	}

	public void forwardEvent(InputEvent event)
	{
	    VoiceChat chat;
	    for(Iterator iterator = voiceChats.iterator(); iterator.hasNext(); chat.handleInput(event))
	        chat = (VoiceChat)iterator.next();
	}

	public void dispose()
	{
	    // Must run while the collections still exist, because setActive iterates them. Afterwards
	    // most fields are null, and the manager must not be used again; the friend service no
	    // longer calls it.
	    if(session != null)
	        session.getFriendService().removeListener(this);
	    setActive(false);
	    // The voice chats are disposed, but the list is neither cleared nor nulled.
	    for(Iterator iterator = voiceChats.iterator(); iterator.hasNext(); ((VoiceChat)iterator.next()).dispose());
	    if(pendingDialogs != null)
	        pendingDialogs.clear();
	    pendingDialogs = null;
	    if(friendRequests != null)
	        friendRequests.clear();
	    friendRequests = null;
	    if(lastKnownFriends != null)
	        lastKnownFriends.clear();
	    lastKnownFriends = null;
	    if(chatRooms != null)
	        chatRooms.clear();
	    invitePanel = null;
	    friendsPanel = null;
	    messageDialog = null;
	    // Players recorded since the last save are saved now, not lost with the session.
	    if(dirty && playedWith != null)
	        new PlayedWithSaver(this).run();
	    if(playedWith != null)
	        playedWith.clear();
	    playedWith = null;
	    if(pendingList != null)
	        pendingList.clear();
	    pendingList = null;
	}

	public boolean isActive()
	{
	    return active;
	}

	public void setActive(boolean active)
	{
	    this.active = active;
	    // The invite panel is only ever hidden here, never shown.
	    friendsPanel.setShown(active);
	    if(!active)
	        invitePanel.setShown(active);
	    if(active)
	        friendsPanel.bringToFront();
	    // When activating, the message dialog stays up only if it was already shown. Deactivating
	    // always hides it.
	    if(active && messageDialog.isShown())
	        messageDialog.setShown(active);
	    else
	        messageDialog.setShown(false);
	    // Pending dialogs, friend requests, chat windows and voice chats are shown or hidden in
	    // turn. When activating, each is brought to front in that order, so the voice chats are
	    // raised last.
	    Iterator it = pendingDialogs.iterator();
	    do
	    {
	        if(!it.hasNext())
	            break;
	        Object window = it.next();
	        ((Dialog)window).setShown(active);
	        if(active)
	            ((Dialog)window).bringToFront();
	    } while(true);
	    it = friendRequests.values().iterator();
	    do
	    {
	        if(!it.hasNext())
	            break;
	        Object window = it.next();
	        ((Dialog)window).setShown(active);
	        if(active)
	            ((Dialog)window).bringToFront();
	    } while(true);
	    it = chatRooms.values().iterator();
	    do
	    {
	        if(!it.hasNext())
	            break;
	        Object window = it.next();
	        ((ChatWindow)window).setShown(active);
	        if(active)
	            ((ChatWindow)window).bringToFront();
	    } while(true);
	    it = voiceChats.iterator();
	    do
	    {
	        if(!it.hasNext())
	            break;
	        Object window = it.next();
	        ((VoiceChat)window).setShown(active);
	        if(active)
	            ((VoiceChat)window).bringToFront();
	    } while(true);
	}

	public void removeChatRoom(ChatWindow chatWindow)
	{
	    // Uses the first participant's VaporId, the same key that onChatMessage and openChatRoom
	    // use to store windows.
	    chatRooms.remove(((FriendEntry)chatWindow.getParticipants().get(0)).getProfile().getVaporId());
	}

	private void requestInvite(FriendEntry friend, final ChatWindow chatWindow)
	{
	    // The lookup answers through FriendServerCallback, which gets both the friend and the chat
	    // window, which may be null.
	    session.getServerList().lookup(friend.getLocation().getServerAddress(), new FriendServerCallback(this, friend, chatWindow));
	}

	public void onFriendInvite(final PlayerProfile friend)
	{
	    // While a dialog for this id is open, a repeat invite is logged and ignored.
	    if(friendRequests.get(friend.getVaporId()) != null)
	    {
	        logger.error((new StringBuilder()).append("Got another friend invite request from ").append(friend).toString());
	        return;
	    }
	    RichTextBuilder notice = new RichTextBuilder((new StringBuilder()).append(friend.getNickName()).append(" would like to add you as their friend.").toString(), true);
	    notice.append(ColorCode.format("Click to add/deny", null), false);
	    app.getHud().show(notice);
	    notice.setClickListener(new InviteClickListener(this));
	    // The profile is passed as the dialog argument so onButtonPressed can tell request dialogs
	    // apart. The three buttons map to the keys A, D and B.
	    Dialog dialog = new Dialog(context, (new StringBuilder()).append(friend.getNickName()).append(" would like to add you as their friend. Press Allow to add them as your friend,\nDeny to block them from being your friend or\nBlock to prevent them from ever trying to add you again.").toString(), (new StringBuilder()).append("Invite request from ").append(friend.getNickName()).toString(), DialogType.YES_NO_CANCEL, this, new String[] {
	        "Allow", "Deny", "Block"
	    }, new int[] {
	        Keyboard.KEY_A, Keyboard.KEY_D, Keyboard.KEY_B
	    }, friend);
	    // Stored so that setActive and sendFriendRequest can find it, and shown at once only while
	    // the manager is active.
	    friendRequests.put(friend.getVaporId(), dialog);
	    if(active)
	        dialog.setShown(true);
	}

	public void onButtonPressed(Dialog dialog, Object arg, String button, int key)
	{
	    dialog.setShown(false);
	    // Only dialogs whose argument is a PlayerProfile act here. The voice-chat warnings pass
	    // "HostChat" and use their own listeners.
	    if(arg instanceof PlayerProfile)
	    {
	        PlayerProfile person = (PlayerProfile)arg;
	        friendRequests.remove(person.getVaporId());
	        // Allow sends a FriendAction aimed at the id, Deny removes the friend, and any other
	        // button, Block in practice, blocks the id.
	        if(button.equals("Allow"))
	        {
	            FriendAction action = new FriendAction();
	            action.setTarget(person.getVaporId());
	            try
	            {
	                session.getFriendService().send(action);
	            }
	            catch(IOException e)
	            {
	                logger.error(e, e);
	            }
	        } else
	        if(button.equals("Deny"))
	        {
	            try
	            {
	                session.getFriendService().removeFriend(person);
	            }
	            catch(IOException e)
	            {
	                logger.error(e, e);
	            }
	        } else
	        {
	            try
	            {
	                session.getFriendService().setBlocked(person.getVaporId(), true);
	            }
	            catch(RuntimeException e)
	            {
	                logger.error(e, e);
	            }
	        }
	    }
	}

	public void update()
	{
	    // Each voice chat advances by a fixed 33.333332 per call, not by measured time.
	    for(Iterator iterator = voiceChats.iterator(); iterator.hasNext(); ((VoiceChat)iterator.next()).update(33.333332F));
	    // The timer runs only while the list is dirty. When it finishes it is reset, the flag is
	    // cleared and a background save starts, so changes made within ten seconds share one save.
	    if(dirty)
	    {
	        saveTimer.tick();
	        if(saveTimer.isFinished())
	        {
	            saveTimer.reset();
	            dirty = false;
	            startSaveThread();
	        }
	    }
	}

	private void startSaveThread()
	{
	    // After dispose playedWith is null and no save starts.
	    if(playedWith == null)
	        return;
	    Thread thread = new Thread(new PlayedWithSaver(this));
	    // As a daemon thread it does not keep the JVM alive, so a save still running at exit can
	    // be cut off.
	    thread.setDaemon(true);
	    thread.start();
	    Thread.yield();
	}

	public void openChatRoom(FriendEntry player)
	{
	    ChatWindow chatWindow = (ChatWindow)chatRooms.get(player.getProfile().getVaporId());
	    if(chatWindow == null)
	    {
	        chatWindow = new ChatWindow(this, context, Arrays.asList(new FriendEntry[] {
	            player
	        }));
	        // The notice is added only when the window is created, not each time it is reopened.
	        if(!session.getPermissions().canChat())
	            chatWindow.addNotice("You have chat disabled. Therefore you will not be able to send or receive any chat messages from your friends. Change this setting under Options->Account.");
	        chatRooms.put(player.getProfile().getVaporId(), chatWindow);
	    }
	    if(active)
	    {
	        chatWindow.setShown(true);
	        chatWindow.bringToFront();
	    } else
	    {
	        chatWindow.setShown(false);
	    }
	}

	public void sendChatMessage(ChatWindow chatWindow, String message)
	{
	    // Chat windows hold one participant, the friend they were opened for.
	    sendMessageTo((FriendEntry)chatWindow.getParticipants().get(0), message);
	}

	public void sendMessageTo(FriendEntry player, String message)
	{
	    try
	    {
	        session.getFriendService().sendMessage(player, message);
	    }
	    catch(IOException e)
	    {
	        logger.error(e, e);
	    }
	}

	public void syncFriends()
	{
	    try
	    {
	        session.getFriendService().sync();
	    }
	    catch(IOException e)
	    {
	        logger.error(e, e);
	    }
	}

	public void startVoiceChat()
	{
	    // A chat this client already hosts is raised instead of starting a second one.
	    for(Iterator iterator = voiceChats.iterator(); iterator.hasNext();)
	    {
	        VoiceChat chat = (VoiceChat)iterator.next();
	        if(chat.getHostSession() != null)
	        {
	            chat.setShown(true);
	            chat.bringToFront();
	            return;
	        }
	    }

	    // When hosting is false and the session reports a firewall, a warning is queued and
	    // nothing is hosted in this call.
	    if(!hosting && session.isFirewalled())
	    {
	        Dialog warning = new Dialog(context, "It appears as though you are behind a firewall. Your friends will not be able to join your chat room if you are behind a firewall. Press Ok to continue.", "Possible problem", DialogType.INFORMATION, new FirewallWarningListener(this), new String[] {
	            "Ok", "Cancel"
	        }, new int[] {
	            Keyboard.KEY_O, Keyboard.KEY_A
	        }, "HostChat");
	        warning.setShown(true);
	        pendingDialogs.add(warning);
	        return;
	    }
	    boolean useVoiceChat = false;
	    try
	    {
	        // Probes the Speex library. Any Throwable, including a link error, means no voice.
	        // With voiceOptional set, the chat goes ahead as text only, with useVoiceChat false.
	        Speex.a();
	        useVoiceChat = true;
	    }
	    catch(Throwable e)
	    {
	        if(!voiceOptional)
	        {
	            logger.warn(e, e);
	            Dialog warning = new Dialog(context, "Voice chat support is not available for your Operating System. You will not be able to communicate using voice chat. However, you will be able send and receive text messages. Press Ok to continue.", "Possible problem", DialogType.INFORMATION, new VoiceUnavailableListener(this), new String[] {
	                "Ok", "Cancel"
	            }, new int[] {
	                Keyboard.KEY_O, Keyboard.KEY_A
	            }, "HostChat");
	            warning.setShown(true);
	            pendingDialogs.add(warning);
	            return;
	        }
	    }
	    Tractor tractor = null;
	    try
	    {
	        // With textOnlyFallback set, an audio failure is tolerated and tractor stays null.
	        tractor = Tractor.getInstance();
	    }
	    catch(AudioUnavailableException e)
	    {
	        if(!textOnlyFallback)
	        {
	            logger.warn(e, e);
	            Dialog warning = new Dialog(context, e.getMessage(), "Possible problem", DialogType.INFORMATION, new AudioUnavailableListener(this), new String[] {
	                "Ok", "Cancel"
	            }, new int[] {
	                Keyboard.KEY_O, Keyboard.KEY_A
	            }, "HostChat");
	            warning.setShown(true);
	            pendingDialogs.add(warning);
	            return;
	        }
	    }
	    VoiceChat voiceChat = new VoiceChat(this, app.getHud(), context, VoiceFilterSettings.DEFAULT, tractor);
	    try
	    {
	        // If hosting fails, the chat is disposed and never added to voiceChats.
	        voiceChat.host(session.getFriendService(), session, session.getProfile(), session.getServerAddress(), useVoiceChat);
	    }
	    catch(Exception e)
	    {
	        voiceChat.dispose();
	        logger.error(e, e);
	        messageDialog.show(context, "Error trying to create voice chat.", "Error", MessageType.ERROR);
	        return;
	    }
	    voiceChat.setShown(true);
	    voiceChat.bringToFront();
	    voiceChats.add(voiceChat);
	    try
	    {
	        // A failed announcement is logged, and the hosted chat stays open.
	        session.getFriendService().announceVoiceChat(voiceChat.getHostSession().getAnnouncement());
	    }
	    catch(IOException e)
	    {
	        logger.error(e, e);
	    }
	}

	public void startVoiceChatWith(final Guid guid, final byte ver, final String ipAddress)
	{
	    // A chat already joined with the same remote guid is raised instead of joining again.
	    for(Iterator iterator = voiceChats.iterator(); iterator.hasNext();)
	    {
	        VoiceChat chat = (VoiceChat)iterator.next();
	        if(chat.getRemote().getGuid().equals(guid))
	        {
	            chat.setShown(true);
	            chat.bringToFront();
	            return;
	        }
	    }
	    
	    boolean useVoiceChat = false;
	    try
	    {
	        Speex.a();
	        useVoiceChat = true;
	    }
	    catch(Throwable e)
	    {
	        if(!voiceOptional)
	        {
	            logger.warn(e, e);
	            // The listener keeps guid, ver and ipAddress, so the join can be retried from the
	            // dialog.
	            Dialog warning = new Dialog(context, "Voice chat support is not available for your Operating System. You will not be able to communicate using voice chat. However, you will be able send and receive text messages. Press Ok to continue.", "Possible problem", DialogType.INFORMATION, new VoiceUnavailableJoinListener(this, guid, ver, ipAddress), new String[] {
	                "Ok", "Cancel"
	            }, new int[] {
	                Keyboard.KEY_O, Keyboard.KEY_A
	            }, "HostChat");
	            warning.setShown(true);
	            pendingDialogs.add(warning);
	            return;
	        }
	    }
	    
	    Tractor tractor = null;
	    try
	    {
	        tractor = Tractor.getInstance();
	    }
	    catch(AudioUnavailableException e)
	    {
	        if(!textOnlyFallback)
	        {
	            logger.warn(e, e);
	            Dialog warning = new Dialog(context, e.getMessage(), "Possible problem", DialogType.INFORMATION, new AudioUnavailableJoinListener(this, guid, ver, ipAddress), new String[] {
	                "Ok", "Cancel"
	            }, new int[] {
	                Keyboard.KEY_O, Keyboard.KEY_A
	            }, "HostChat");
	            warning.setShown(true);
	            pendingDialogs.add(warning);
	            return;
	        }
	    }
	    VoiceChat voiceChat = new VoiceChat(this, app.getHud(), context, VoiceFilterSettings.DEFAULT, tractor);
	    try
	    {
	        // Joining sends no announcement; only startVoiceChat announces a room.
	        voiceChat.join(session.getFriendService(), session.getProfile(), guid, ipAddress, ver, useVoiceChat);
	    }
	    catch(Exception e)
	    {
	        voiceChat.dispose();
	        logger.error(e, e);
	        messageDialog.show(context, "Error trying to create voice chat.", "Error", MessageType.ERROR);
	        return;
	    }
	    voiceChat.setShown(true);
	    voiceChat.bringToFront();
	    voiceChats.add(voiceChat);
	}

	public void recordPlayedWith(Player2 player)
	{
	    UUID playerId = player.getState().getIdentity().getVaporId();
	    // The default id, the local user and current friends are never recorded.
	    if(ThreadUtil.equal(Player2.DEFAULT_ID, playerId) || ThreadUtil.equal(playerId, session.getProfile().getVaporId()) || session.getFriendService().getFriendsByProfileId().containsKey(playerId))
	        return;
	    // An existing entry is updated in place, so its id keeps its slot and gets a new name and
	    // time.
	    PlayedWithEntry entry = (PlayedWithEntry)playedWith.get(playerId);
	    if(entry == null)
	    {
	        entry = new PlayedWithEntry();
	        entry.setId(playerId);
	        playedWith.put(playerId, entry);
	    }
	    entry.setName(player.getName());
	    entry.setLastSeen(System.currentTimeMillis());
	    // Trimming runs before the dirty flag is set, so a save never holds more than 100 entries.
	    trimPlayedWith();
	    dirty = true;
	}

	// Drops the least recently seen entries until at most 100 remain.
	private void trimPlayedWith()
	{
	    // Each pass scans every value and removes the one with the smallest lastSeen; on ties the
	    // first found is removed. At 101 entries, one pass leaves 100.
	    while(playedWith.size() > 100)
	    {
	        Iterator iterator = playedWith.values().iterator();
	        PlayedWithEntry oldest = (PlayedWithEntry)iterator.next();
	        while(iterator.hasNext())
	        {
	            PlayedWithEntry entry = (PlayedWithEntry)iterator.next();
	            if(entry.getLastSeen() < oldest.getLastSeen())
	                oldest = entry;
	        }

	        PlayedWithEntry realEntry = (PlayedWithEntry)playedWith.remove(oldest.getId());
	        // If the map's value under that id is not the scanned entry, the removal may not
	        // shrink the map, so the loop stops here rather than repeating forever.
	        if(realEntry != oldest)
	        {
	            log.warn((new StringBuilder()).append("FM purge failure: ").append(oldest.getId()).append(" -> ").append(realEntry).toString());
	            return;
	        }
	    }
	}

	public void onVoiceChatAnnounced(final FriendEntry friend, final Guid room)
	{
	    // The notice joins the room when clicked.
	    RichTextBuilder notice = new RichTextBuilder((new StringBuilder()).append(friend.getName()).append(" started a voice chat.").toString(), true);
	    notice.append(ColorCode.format("Click to join", null), false);
	    notice.setClickListener(new TextStyle() {
	        public void onNotifierClicked(RichTextBuilder source)
	        {
	            // Joins with version 0 at the host taken from the friend's current location
	            // address.
	            startVoiceChatWith(room, (byte)0, friend.getLocation().getAddress().getHost());
	        }
	    });
	    app.getHud().show(notice);
	}

	public void removeVoiceChat(VoiceChat voiceChat)
	{
	    voiceChats.remove(voiceChat);
	}

	public PlayerProfile getLocalUser()
	{
	    return session.getProfile();
	}

	public void showContact(FriendEntry friend)
	{
	    Address serverAddress = friend.getLocation().getServerAddress();
	    // The lookup passes no callback. For an unknown address, a server entry named after the
	    // address is built so the join can still be attempted.
	    GameServer server = session.getServerList().lookup(serverAddress, null);
	    if(server == null)
	    {
	        server = new GameServer();
	        server.setName(serverAddress.toString());
	        server.setAddress(serverAddress);
	    }
	    app.tryJoinServer(server);
	}

	protected static final Logger log = Logger.getLogger(FriendChatManager.class);
	private boolean active;
	private FriendsPanel friendsPanel;
	private InvitePanel invitePanel;
	private Window context;
	ConnectionController app;
	ConnectionFactory session;
	/**
	 * Warning dialogs from the voice-chat checks; setActive shows and hides them along with the
	 * other windows.
	 */
	List pendingDialogs;
	private Map friendRequests;
	private Map lastKnownFriends;
	private Map chatRooms;
	private Set alreadyWarned;
	static final Logger logger = Logger.getLogger(FriendChatManager.class);
	private ErrorDialog messageDialog;
	protected boolean hosting;
	/**
	 * When true, a missing Speex library does not stop a voice chat; it runs text only.
	 */
	boolean voiceOptional;
	/**
	 * When true, an AudioUnavailableException does not stop a voice chat; it runs without the
	 * audio instance.
	 */
	boolean textOnlyFallback;
	private List voiceChats;
	private FriendEntry lastSpeaker;
	private ArrayList pendingList;
	/**
	 * Keyed by player UUID, limited to 100 entries by trimPlayedWith, and null after dispose.
	 */
	HashMap playedWith;
	File playedWithFile;
	/**
	 * Set by recordPlayedWith; tells update to run the save timer.
	 */
	private boolean dirty;
	private SplashAnimation saveTimer;
}
