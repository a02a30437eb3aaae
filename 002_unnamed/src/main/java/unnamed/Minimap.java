package unnamed;

import java.util.LinkedList;

/**
 * A panel that slides in from its hidden place to its shown place, and out to its exit place,
 * showing queued spawn notices one after another for a few seconds each.
 */
public class Minimap {
    private static final float SLIDE_STEP = 0.1f;
    private static final Duration NOTICE_TIME = Units.seconds(3f);

    private int width;
    private int height;
    private final int[] places = new int[6];
    private boolean visible;
    /** 0 hidden to 1 fully shown. */
    private float slide;
    private final LinkedList pending = new LinkedList();
    private Spawn current;
    private final Timer noticeTimer = new Timer(NOTICE_TIME);

    private final java.util.List skins = new java.util.ArrayList();
    private final java.util.List skinInsets = new java.util.ArrayList();
    private boolean looping;

    public Minimap(AssetsHolder assets) {
    }

    public Minimap(ResourceContext context) {
    }

    /** Skins drawn over the panel, each inset as given. */
    public void addSkins(java.util.List parts, java.util.List insets) {
        skins.addAll(parts);
        skinInsets.addAll(insets);
    }

    /** Slides in with the queue as its notice. */
    public void play(Spawn queue) {
        show(queue);
        setVisible(true);
    }

    /** 0 idle, 1 while a notice is queued or shown. */
    public int getState() {
        return getPendingCount() > 0 ? 1 : 0;
    }

    public FadeState getStatus() {
        return visible ? FadeState.FADING_IN : FadeState.FADING_OUT;
    }

    /** A looping panel shows its notice again when it runs out. */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    /** The hidden, shown and exit places: (x, y) three times. */
    public void setPositions(int hx, int hy, int sx, int sy, int ex, int ey) {
        places[0] = hx;
        places[1] = hy;
        places[2] = sx;
        places[3] = sy;
        places[4] = ex;
        places[5] = ey;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void show(Spawn spawn) {
        pending.add(spawn);
    }

    /** The notices queued or showing. */
    public int getPendingCount() {
        return pending.size() + (current != null ? 1 : 0);
    }

    /** A click on the shown panel is consumed. */
    public void handle(Event e) {
        if (slide > 0 && e instanceof InputEvent) {
            InputEvent ie = (InputEvent) e;
            int x = Math.round(x());
            int y = Math.round(y());
            if (ie.isMouse() && ie.getX() >= x && ie.getX() < x + width && ie.getY() >= y
                    && ie.getY() < y + height) {
                e.consume();
            }
        }
    }

    public void update() {
        slide = Geometry.clamp(slide + (visible ? SLIDE_STEP : -SLIDE_STEP), 0f, 1f);
        if (current == null) {
            current = (Spawn) pending.poll();
            noticeTimer.reset();
        } else {
            noticeTimer.tick();
            if (noticeTimer.isExpired()) {
                if (looping) {
                    pending.add(current);
                }
                current = null;
            }
        }
    }

    private float x() {
        int from = visible ? places[0] : places[4];
        return Geometry.lerp(slide, from, places[2]);
    }

    private float y() {
        int from = visible ? places[1] : places[5];
        return Geometry.lerp(slide, from, places[3]);
    }

    public void render(float dt) {
        if (slide <= 0) {
            return;
        }
        RenderState.setColor(0f, 0f, 0f, 0.6f);
        RenderState.fillRect(Math.round(x()), Math.round(y()), width, height);
        for (int i = 0; i < skins.size(); i++) {
            Insets2 in = (Insets2) skinInsets.get(i);
            ((BackdropFill) skins.get(i)).draw(Math.round(x()) + in.x, Math.round(y()) + in.y,
                    width - 2 * in.x, height - 2 * in.y, null);
        }
    }
}
