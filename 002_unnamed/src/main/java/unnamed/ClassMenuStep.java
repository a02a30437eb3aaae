package unnamed;

/**
 * Done when the player has opened the class selection menu; the dialog is then hidden so that it
 * does not cover the menu.
 */
class ClassMenuStep extends TutorialStep {

    ClassMenuStep(TutorialState owner, String text) {
        super(owner, text);
    }

    @Override
    public boolean isEnabled() {
        return owner.getGame().getScreenManager().getPlayScreen().isRoundOverlayVisible();
    }

    @Override
    public void stop() {
        owner.restartValue = false;
        owner.restartPending = true;
    }
}
