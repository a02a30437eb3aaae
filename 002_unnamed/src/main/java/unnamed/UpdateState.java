package unnamed;

import org.apache.log4j.Logger;

/**
 * Shown when the update server reports a version other than the installed one. Files are not
 * downloaded here: the state tells the user which version to install and where to get it.
 */
public class UpdateState extends GameState {
    private static final Logger log = Logger.getLogger(UpdateState.class);

    private final UpdateSource source;
    private final ConfigVersion version;

    public UpdateState(ConnectionController controller, UpdateSource source, ConfigVersion version) {
        super(controller);
        this.source = source;
        this.version = version;
    }

    public void start() {
        log.info("version " + this.version + " is available from " + this.source.getUrl());
    }

    public void render(float alpha) {
        RenderState.setColor(Color2.BLACK);
        RenderState.fillRect(0, 0, 1024, 768);
        RenderState.setColor(Color2.WHITE);
        Font2 font = Font2.get(FontIds.DEFAULT);
        font.draw("Version " + this.version + " is available. Please update.", 512, 370, Font2.HCENTER | Font2.VCENTER);
        font.draw(this.source.getUrl(), 512, 398, Font2.HCENTER | Font2.VCENTER);
    }
}
