package unnamed;

import java.nio.ByteBuffer;
import java.util.Random;
import java.util.UUID;

/**
 * A voice window. In a game it is the voice command menu, which only opens and closes (a number
 * key closes it). Among friends it is a voice chat room, hosted here or joined: its encoded
 * frames go through the friend service to the room's members, and frames that arrive are decoded
 * by a SpeexDecoder and played on the Tractor (without one there is no sound: text only).
 */
public class VoiceChat extends Window {

    private FriendChatManager manager;
    private FriendManager transport;
    private Tractor tractor;
    private SpeexDecoder decoder;
    private Guid guid;
    private boolean hosting;
    private int framesReceived;
    private Label status;

    public VoiceChat(ChatChannels channels, AssetsHolder assets) {
        super(null, "Voice");
    }

    public VoiceChat(FriendChatManager manager, NotificationManager hud, Window owner, VoiceFilterSettings filter, Tractor tractor) {
        super(owner, "Voice Chat");
        this.manager = manager;
        this.tractor = tractor;
        setCloseable(true);
        setSize(260, 60);
        Panel panel = createPanel(0, 0);
        panel.add(UiStyle.panelBackground(), new Insets2(0, 0, 0));
        status = panel.addLabel("", UiStyle.spacing(), UiStyle.spacing());
        setLocation(1024 - 270, 100);
    }

    /** @return true when the window is this menu */
    public boolean handle(Window w) {
        return w == this;
    }

    public void onKey(KeyEvent event) {
        setVisible(false);
        event.consume();
    }

    /**
     * Opens a new room; getAnnouncement tells the friends of it.
     */
    public void host(FriendManager transport, ConnectionFactory session, PlayerProfile me, Address address, boolean useVoice) {
        Random random = new Random();
        hosting = true;
        open(transport, new Guid(random.nextLong(), random.nextLong()), useVoice);
    }

    public void join(FriendManager transport, PlayerProfile me, Guid guid, String ipAddress, byte version, boolean useVoice) {
        open(transport, guid, useVoice);
    }

    private void open(FriendManager transport, Guid guid, boolean useVoice) {
        this.transport = transport;
        this.guid = guid;
        if (useVoice) {
            decoder = new SpeexDecoder();
            decoder.initDefault();
        }
        transport.addVoiceListener(this);
        showStatus();
    }

    /** This room when hosted here, else null. */
    public VoiceChat getHostSession() {
        return hosting ? this : null;
    }

    /** The room. */
    public VoiceChat getRemote() {
        return this;
    }

    public Guid getAnnouncement() {
        return guid;
    }

    public Guid getGuid() {
        return guid;
    }

    /** Sends one encoded frame to the room. */
    public void sendFrame(byte[] frame) {
        transport.sendVoice(guid, frame);
    }

    /**
     * A frame from a member: decoded, and played when there is a Tractor.
     */
    public void receive(UUID from, byte[] frame) {
        framesReceived++;
        if (decoder != null) {
            ByteBuffer pcm = decoder.decode(ByteBuffer.wrap(frame));
            if (tractor != null) {
                tractor.play(pcm);
            }
        }
        showStatus();
    }

    public int getFramesReceived() {
        return framesReceived;
    }

    private void showStatus() {
        status.setText((decoder == null ? "Text only" : tractor == null ? "No audio device" : "Voice on")
                + ", " + framesReceived + " frames heard");
        status.setSize(status.getPreferredSize());
    }

    public void setShown(boolean shown) {
        setVisible(shown);
    }

    public void bringToFront() {
        requestFocus();
    }

    public void dispose() {
        if (transport != null) {
            transport.removeVoiceListener(this);
        }
        super.dispose();
    }
}
