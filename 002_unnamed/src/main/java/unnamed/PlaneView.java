package unnamed;

/**
 * A widget drawn over a plane, scaled to the plane's size (see PlaneRenderCallback).
 */
class PlaneView {
    private final Mover player;
    final Widget view;

    PlaneView(Mover player, Widget view) {
        this.player = player;
        this.view = view;
    }

    public Mover getPlayer() {
        return player;
    }
}
