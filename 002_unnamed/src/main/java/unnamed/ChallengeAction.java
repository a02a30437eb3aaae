package unnamed;

import java.util.Arrays;

/**
 * A challenge tip's link: opens the list of challenges with their progress (MenuLayout); Escape
 * closes it.
 */
class ChallengeAction implements Selection {
	final TipManager owner;

	ChallengeAction(TipManager owner) {
		this.owner = owner;
	}

	public void showDialog(LayoutSpec spec, InputEvent event) {
		MenuLayout list = new MenuLayout(owner.game, "Challenges", Arrays.asList(ItemType.values()));
		list.setLocation((1024 - list.getPreferredSize().width) / 2, (768 - list.getPreferredSize().height) / 2);
		list.container.setCloseable(true);
		list.setActive(true);
	}
}
