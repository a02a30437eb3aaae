/*
 * Binds the fullscreen setting to a named command. Its single argument takes fullscreen or
 * windowed, and execute stores the parsed Boolean in the live display settings. getCurrent reports
 * those live settings, while getDefault reports a freshly built DisplaySettings.
 */
package unnamed;

public class FullscreenOption
extends ChatChannel {
    private GameInstance game;
    private StringOption fullscreenOption = new StringOption("fullscreen", "true to run the game fullscreen, false to run in a window", "fullscreen", "windowed");

    public FullscreenOption(GameInstance game) {
        super("optionsGraphicsFullscreen");
        this.game = game;
        this.setArguments(new CommandArgument[]{this.fullscreenOption});
    }

    @Override
    public String getDefault() {
        return String.valueOf(new DisplaySettings().isFullscreen());
    }

    @Override
    protected void execute(CommandResponder responder, String ... args) {
        // The argument value is cast to Boolean before it is stored.
        this.game.getOptions().getDisplaySettings().setFullscreen((Boolean)this.fullscreenOption.getValue());
    }

    @Override
    public String getCurrent() {
        return String.valueOf(this.game.getOptions().getDisplaySettings().isFullscreen());
    }
}
