package unnamed;

/**
 * A click on an unlockable's card: a locked one stays locked; one unlocked but not part of this
 * copy leads to the registration key dialog; an available new one is marked seen in the profile
 * and loses its "new" mark. The card is selected in each case.
 */
class UnlockClickHandler implements ActionListener2 {
	final UnlockablesPanel owner;
	final Perk perk;
	final UnlockButton button;
	final ScaledCardPanel preview;

	UnlockClickHandler(UnlockablesPanel owner, Perk perk, UnlockButton button, ScaledCardPanel preview) {
		this.owner = owner;
		this.perk = perk;
		this.button = button;
		this.preview = preview;
	}

	public void onEvent(ActionEvent2 event) {
		if (event.getType() != ActionType.BUTTON_CLICKED)
			return;
		owner.selectUnlockable(perk);
		UnlockTracker unlocks = owner.game.getUnlockTracker();
		if (!unlocks.isUnlocked(perk))
			return;
		if (!unlocks.hasAccess(perk)) {
			owner.openRegistration(null);
			return;
		}
		Settings profile = owner.game.getProfileSettings();
		if (NewUnlocks.isNew(profile.getPalette(), perk)) {
			profile.setPalette(profile.getPalette().with(perk.getId()));
			owner.game.getSession().saveSettings();
			owner.updateIconPositions();
		}
	}
}
