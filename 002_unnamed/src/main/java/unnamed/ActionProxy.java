/*
 * Timer whose onTimer calls update on the holder's handler each time it fires.
 */
package unnamed;

class ActionProxy extends Timer {
    final DataHolder owner;

    ActionProxy(final DataHolder holder, Duration duration) {
        super( duration );
        this.owner = holder;
    }

    @Override
    public void onTimer() {
        owner.handler.update();
    }
}
