package unnamed;

/**
 * Sends a line typed in the chat box to all or to the team, as the chat mode says; a line
 * starting with "/" runs as a command, answered in the chat box.
 */
public class ChatInputHandler {
    private final GameScreen screen;

    public ChatInputHandler(GameScreen screen) {
        this.screen = screen;
    }

    public void onSubmit(String text) {
        boolean team = screen.teamChatEnabled;
        screen.closeChat();
        if (text.startsWith("/") && text.trim().length() > 1) {
            screen.getController().getUpdater().run(text.substring(1), screen.getChatBox());
        } else if (text.trim().length() > 0) {
            screen.getEventBus().post(new ChatLine(text, team));
        }
    }
}
