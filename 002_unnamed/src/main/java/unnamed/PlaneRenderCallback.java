/*
 * Draws the owner's view centred on the player's interpolated position, scaled to the player's
 * size, between a push and a pop of the render state.
 */
package unnamed;

class PlaneRenderCallback implements FloatAction {
    final PlaneView owner;

    PlaneRenderCallback(PlaneView owner) {
        this.owner = owner;
    }

    @Override
    public void render(float lerp) {
        Mover player = this.owner.getPlayer();
        RenderState.setColor(Color2.NONE);
        RenderState.push();
        RenderState.translate(player.getX(lerp), player.getY(lerp));
        // The view width minus 10 is scaled to the player's diameter; for example, radius 20 and
        // width 90 give 40 / 80 = 0.5.
        RenderState.scale(2.0f * player.getRadius() / (this.owner.view.getWidth() - 10));
        // Shifting by half the view size puts the view's centre on the player position.
        RenderState.translate(-(this.owner.view.getWidth() / 2), -(this.owner.view.getHeight() / 2));
        this.owner.view.render();
        RenderState.pop();
    }
}
