package unnamed;

/**
 * Last step: once no class selection menu is open, opens the training mission.
 */
class FinishStep extends TutorialStep {

    FinishStep(TutorialState owner, String text) {
        super(owner, text);
    }

    @Override
    public boolean isEnabled() {
        return !owner.getGame().getScreenManager().getPlayScreen().isRoundOverlayVisible();
    }

    @Override
    public void stop() {
        owner.openTrainingMission();
    }
}
