/*
 * Task that is always enabled and calls advanceStage on its owning TutorialState when stopped.
 */
package unnamed;

class OwnerStopTask extends Task {
    final TutorialState owner;

    public OwnerStopTask(TutorialState owner) {
        super("");
        this.owner = owner;
    }

    @Override
    public void stop() {
        this.owner.advanceStage();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
