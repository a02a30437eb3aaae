package unnamed;

/**
 * Plain stand-in for the in-game voice command menu: the client has no voice transport for it,
 * so it only opens and closes; a number key closes it.
 */
public class VoiceChat extends Window {

    public VoiceChat(ChatChannels channels, AssetsHolder assets) {
        super(null, "Voice");
    }

    /** @return true when the window is this menu */
    public boolean handle(Window w) {
        return w == this;
    }

    public void onKey(KeyEvent event) {
        setVisible(false);
        event.consume();
    }
}
