package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Panel that lists the unlockables as a column of buttons.
 */
public class UnlockablesPanel {
	
	private Panel frame;
	
	Window window;
	GameInstance game;
	
	/**
	 * Keyed by unlockable id; two unlockables sharing an id keep only the last button built.
	 */
	private Map buttonsByUnlock = new HashMap();
	
	/**
	 * unlockButtons and previews are parallel lists filled in reverse order of unlockables.
	 */
	private List unlockButtons = new ArrayList();
	private List previews = new ArrayList();
	
	/** Notified when the panel is closed */
	UnlockableSource unlockSource;

	/** Configuration for controls */
	ControlConfig config;
	
	private List unlockables = new ArrayList();
	
	Texture lockIcon;
	float lockScale;
	
	
	Font2 levelFont;
	List lockPositions = new ArrayList();
	List levels = new ArrayList();
	
	Texture fullGameIcon;
	List fullGamePositions = new ArrayList();
	
	/** True if none of the listed unlockables is unlocked */
	private boolean firstUnlock;
	
	/** Button used for escaping the panel. Invisible, but clickable. */
	private Button hiddenEscapeButton;
	
	/** The selected unlock */
	Perk selectedUnlock;

	
	/** Animated buy-now panel */
	Minimap buyNowPanel;
	
	Texture newUnlockIcon;
	/** The coordinates at which "new" labels should be drawn */
	List newPositions = new ArrayList();
	
	int index = 0;
	
	/** The dialog used to allow players to enter a registration key. */
	private RegistrationKeyDialog registrationDialog;
	
	
	/**
	 * Constructor
	 * @param game       The application-level instance of the game, where all our state is.
	 * @param mainPanel  The widget that represents the main menu.
	 * @param source     The event source.
	 * @param unlocks    List of all unlockables for this session.
	 * @param preview    Unlockable added at the top of the list when none is unlocked yet.
	 */
	public UnlockablesPanel(GameInstance game, Window mainPanel, UnlockableSource source, List unlocks, Perk preview) {
		this.game = game;
		config = game.getOptions().getControls().getBindings();
		this.unlockSource = source;

		// Copies the caller's list, so adding the preview below never changes it.
		unlockables.clear();
		unlockables.addAll(unlocks);
		
		firstUnlock = true;
		// firstUnlock stays true when the list is empty.
		for (int i = 0; i < unlockables.size(); i++) {
			if (game.getUnlockTracker().isUnlocked((Perk) unlockables.get(i))) {
				firstUnlock = false;
				break;
			}
		}
		
		// The preview is put first only when nothing in the list is unlocked.
		if (firstUnlock && preview != null) {
			unlockables.add(0, preview);
		}
		
		// build must run first, since it creates the frame and window that refreshLayout sizes.
		build(mainPanel);
		refreshLayout();
	}

	
	private void refreshLayout() {
		frame.setSize(frame.getPreferredSize());
		window.setSize(window.getPreferredSize());
	}
	

	private void build(Window mainPanel) {
		// Load up relevant icons
		newUnlockIcon = game.getGameContext().loadTexture("images/experience_system/new_unlockable.png");

		lockIcon = game.getGameContext().loadTexture("images/altitude_ui_images/lock.png");
		// Wider icons are scaled to 50 pixels wide, others to 75 tall; a 100x40 icon gets 0.5, a
		// 30x150 icon also 0.5.
		lockScale = 1;
		fullGameIcon = game.getGameContext().loadTexture("images/death_messages/get_full_game.png");
		
		// Compute scale of lock icons to "normalize" the sizes
		if (lockIcon.getWidth() > lockIcon.getHeight()) {
			lockScale = 50f / lockIcon.getWidth();
		} else {
			lockScale = 75f / lockIcon.getHeight();
		}
		
		// Right-aligned window
		window = new UnlockablesWindow(this, mainPanel);
		window.setAlignment(Alignment.RIGHT);
		window.setModal(true);
		
		if (mainPanel != null) {
			// One step above the main menu window.
			window.setZ(mainPanel.getZ() + 1);
		}
		
		// Build the layout
		buildFrame();
		
		// Create the buy-now panel
		buyNowPanel = UnlockablesPanel.createBuyNowPanel(game.getGameContext());
		// 724 by 162, the frame size plus margins of 20 and 30.
		buyNowPanel.setSize(704 + 20, 132 + 30);
		int buyNowX = 150;
		int buyNowY = 768;
		// The middle pair sits 162 + 5 above the others: 768 - 167 = 601, the panel height plus a
		// gap.
		buyNowPanel.setPositions(buyNowX, buyNowY, buyNowX, buyNowY - 162 - 5, buyNowX, buyNowY);
		
		
		// Invisible and unfocusable but always enabled, so it can still be clicked to close the
		// panel.
		hiddenEscapeButton = new Button("hidden escape button");
		hiddenEscapeButton.setVisible(false);
		hiddenEscapeButton.setFocusable(false);
		hiddenEscapeButton.setEnabled(true);
		hiddenEscapeButton.addListener(new HiddenEscapeClickHandler(this));
		frame.add(hiddenEscapeButton);
		
		// Now build a button for each unlockable
		
		int maxWidth = 0;
		int maxHeight = 0;
		int maxPreviewWidth = 0;
		int maxPreviewHeight = 0;
		
		// Built from the end, so index 0 of unlockButtons belongs to the last unlockable and the
		// column shows the list in reverse, with any preview at the bottom.
		for (int i = unlockables.size() - 1; i >= 0; i--) {
			Perk unlockable = (Perk) unlockables.get(i);
			
			// Create corresponding preview
			ScaledCardPanel preview = new ScaledCardPanel(unlockable, game.getGameContext(), true);
			
			// Create button
			UnlockButton button = new UnlockButton(game.getGameContext());
			// Buttons are later found by id, in selectUnlockable and updateIconPositions.
			buttonsByUnlock.put(unlockable.getId(), button);
			unlockButtons.add(button);
			previews.add(preview);
			
			// Add to frame
			frame.add(button);
			
			// Add preview to button
			button.add(preview);
			// Sized before the maxima are read below.
			button.setSize(button.getPreferredSize());
			
			button.addListener(new UnlockClickHandler(this, unlockable, button, preview));
			
			if (button.getWidth() > maxWidth) {
				maxWidth = button.getWidth();
			}
			
			if (button.getHeight() > maxHeight) {
				maxHeight = button.getHeight();
			}
			
			if (preview.getImageSize().width > maxPreviewWidth) {
				maxPreviewWidth = preview.getImageSize().width;
			}
			
			if (preview.getImageSize().height > maxPreviewHeight) {
				maxPreviewHeight = preview.getImageSize().height;
			}
		}
		
		// Arrange the buttons into a single column
		int x = 0;
		int y = 0;
		// Second pass, because the maxima are known only after every button exists.
		for (int i = 0; i < unlockButtons.size(); i++) {
			ScaledCardPanel preview = (ScaledCardPanel) previews.get(i);
			
			// Resize the preview to match the largest image
			preview.setBounds(maxPreviewWidth, maxPreviewHeight, preview.getWidth(), preview.getHeight());
			preview.setSize(preview.getPreferredSize());
			
			UnlockButton button = (UnlockButton) unlockButtons.get(i);
			
			// Resize the button so that they're all the same size
			button.setSize(maxWidth, maxHeight);
			
			button.setLocation(x, y);
			
			y += button.getHeight();
		}

		// Must follow positioning, since icon positions are read from button positions.
		updateIconPositions();
		levelFont = game.getGameContext().getFont(FontIds.HUD);
	}

	/**
	 * Creates a panel skinned with the buy-now frame.
	 *
	 * @param context  The context to load the skin images from.
	 * @return  The new panel.
	 */
	public static Minimap createBuyNowPanel(ResourceContext context) {
		Minimap panel = new Minimap(context);
		// Now set the skin so that we have a border
		SkinImages frameImages = SkinLoader.load("images/death_messages/buy_now_frame/", context);
		BorderSkin border = new BorderSkin(frameImages);
		Color2 backgroundColor = new Color2(0xFF3466B1);
		BackdropFill fill = new BackdropFill(backgroundColor);
		// parts and padding are parallel: border with (0, 2, 6), fill with (1, 1, 1).
		List parts = Arrays.asList(
				border,
				fill
		);
		Insets2 borderInsets = new Insets2(0, 2, 6);
		Insets2 fillInsets = new Insets2(1, 1, 1);
		List padding = Arrays.asList(
				borderInsets,
				fillInsets
		);
		panel.addSkins(parts, padding);

		return panel;
	}
	
	/**
	 * Updates the register of lock icon positions and associated levels, as well as
	 * the positions of the full game and "new" icons.
	 */
	void updateIconPositions() {
		// Cleared first so repeated calls do not pile up stale positions.
		lockPositions.clear();
		levels.clear();
		fullGamePositions.clear();
		newPositions.clear();
		
		ImmutablePalette palette = game.getProfileSettings().getPalette();
		Iterator iter = unlockables.iterator();
		while (iter.hasNext()) {
			Perk unlock = (Perk) iter.next();
			Button button = (Button) buttonsByUnlock.get(unlock.getId());

			// The branches are exclusive: a lock for locked items, the full-game icon for unlocked
			// but unpurchased ones, the new marker only for purchased new ones.
			if (! game.getUnlockTracker().isUnlocked(unlock)) {
				// The lock sits 35 right of the button's left edge and 14 above its bottom.
				int posX = button.getLocation().x + 35;
				int posY = button.getLocation().y + button.getHeight() - 14;

				lockPositions.add(new Point(posX, posY));
				// levels stays parallel to lockPositions, one entry per lock.
				levels.add(Integer.valueOf(unlock.getRequiredLevel()));

			} else if (! game.getUnlockTracker().hasAccess(unlock)) {
				int posX = button.getLocation().x;
				// The icon's bottom edge hangs 20 below the button's bottom.
				int posY = button.getLocation().y + button.getHeight() - fullGameIcon.getHeight() + 20;

				fullGamePositions.add(new Point(posX, posY));

			} else if (NewUnlocks.isNew(palette, unlock)) {
				int posX = button.getLocation().x;
				int posY = button.getLocation().y + button.getHeight() - newUnlockIcon.getHeight() + 20;	

				newPositions.add(new Point(posX, posY));
			}
		}
	}
	
	
	/**
	 * Opens the dialog where the player can buy the game and enter the registration key.
	 */
	protected void openRegistration(Spawn panel) {
		// Created once and reused; centered on a 1024x768 area, so a width of 400 gives x = 312.
		if (registrationDialog == null) {
			registrationDialog = new RegistrationKeyDialog(game, window);
			int x = (1024 - registrationDialog.getSize().width) / 2;
			int y = (768 - registrationDialog.getSize().height) / 2;

			registrationDialog.setLocation(x, y);
		}

		registrationDialog.setOpen(true);
		registrationDialog.requestFocus();
	}
	
	
	/**
	 * Starts the buy-now panel animation and keeps it looping.
	 */
	public void fadeIn() {
		if (buyNowPanel.getState() == 0 
				|| (buyNowPanel.getState() == 1 
						&& buyNowPanel.getStatus() == FadeState.FADING_OUT)) {
			// Queue a new animation if none is running or the current one is fading out
			final Spawn animationQueue = new Spawn();
			animationQueue.add(new FadeInTask(game));

			animationQueue.add(new RoundEndListener(this));

			// Start the queue
			buyNowPanel.play(animationQueue);
		}

		// Looping is switched on even when no new queue is started.
		buyNowPanel.setLooping(true);
	}
	
	/**
	 * Creates the widgets that constitute the frame's skin.
	 */
	private void buildFrame() {
		frame = new Panel();
		
		// The frame joins the window before its skins are added.
		window.add(frame);

		SkinImages skinImages = SkinLoader.load("images/altitude_ui_images/plane_customization/customization_window_border/", game.getGameContext());
		BorderSkin border = new BorderSkin(skinImages, skinImages, skinImages, skinImages, skinImages, null, UnlockButton.PADDING, Color2.NONE);
		frame.add(border, new Insets2(0, 2, 5));
		
		BackdropFill fill = new BackdropFill(new Color2(0xFF117DAA));
		frame.add(fill, new Insets2(1, 1, 1));
	}

	/**
	 * @return  List of unlockables shown inside this panel. <b>Defensive copying is not
	 * performed, so do not modify this.</b>
	 */
	public List getUnlockables() {
		return unlockables;
	}

	
	/**
	 * @return  The size of the frame
	 */
	public Dimension getSize() {
		return window.getSize();
	}
	
	
	/**
	 * @return  The result of requesting focus for the window.
	 */
	public boolean requestFocus() {
		return window.requestFocus();
	}
	
	
	/**
	 * Changes the absolute position of this item on the screen.
	 * 
	 * @param x  New x-coordinate.
	 * @param y  New y-coordinate.
	 */
	public void setLocation(int x, int y) {
		window.setLocation(x, y);
	}
	
	
	/**
	 * Shows or hides the frame.
	 * @param open  Flag indicating whether the frame should be visible.
	 */
	public void setOpen(boolean open) {
		window.setVisible(open);
		if (! open) {
			// The source is told on every close.
			unlockSource.close();
		}
		
		// Looping stops on open and close alike; fadeIn turns it back on.
		buyNowPanel.setLooping(false);

		if (open) {
			game.getScreenManager().addPanel(buyNowPanel);
		} else {
			game.getScreenManager().removePanel(buyNowPanel);
		}
		
		// Hide the registration dialog, if applicable
		if (registrationDialog != null) {
			// Hidden on open as well as on close.
			registrationDialog.setOpen(false);
		}
	}


	// Selects the given unlockable; when it has no button, the last button and the first unlockable are used
	public void selectUnlockable(Perk unlockable) {
		// Unknown ids fall back to the last button, which belongs to unlockables.get(0) because
		// buttons are built in reverse; an empty list throws IndexOutOfBoundsException.
		UnlockButton button = (UnlockButton) buttonsByUnlock.get(unlockable.getId());
		selectedUnlock = unlockable;
		if (button == null) {
			// Use the last button
			button = (UnlockButton) unlockButtons.get(unlockButtons.size() - 1);
			selectedUnlock = (Perk) unlockables.get(0);
		}
		button.requestFocus();
	}
	
	
	/**
	 * @return  Whether the window is active (open).
	 */
	public boolean isActive() {
		return window.isVisible();
	}
}
