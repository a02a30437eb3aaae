/*
 * Holds every gameplay tip and picks one at random to show. The constructor fills tips once. Each
 * createTipSequence call rebuilds eligibleTips from the entries that are active and whose last
 * start lies more than their timeout in the past. It then stamps the chosen entry and wraps it in
 * a LayoutSpec with a TipTimer. Some entries carry a selection action, such as the shared wiki,
 * forum and challenge actions, that the spec passes on.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TipManager {
    /**
     * Colours used by describeChallenge: the hint colour for the status text and the heading
     * colour for the labels.
     */
    private static final Color2 hintColor = new Color2(0xFF388033);
    private static final Color2 headingColor = new Color2(0xFFEA5E00);

    /**
     * Shared action objects, each reused by every tip of its kind.
     */
    Selection wikiAction = new WikiAction(this);
    Selection forumsAction = new ForumsAction(this);
    Selection challengeAction = new ChallengeAction(this);
    /**
     * Every tip, in insertion order. It is filled once and never pruned.
     */
    public ArrayList tips = new ArrayList();
    /**
     * Scratch list cleared and rebuilt on each pick.
     */
    public ArrayList eligibleTips = new ArrayList();

    private ResourceContext context;
    GameInstance game;

    public TipManager(GameInstance game) {
        this.game = game;
        context = game.getGameContext();
        addTips();
    }

    private void addTips() {
        tips.add(new TimedEntry("Experiencing choppy performance or low FPS?  " +
                "Try a lower texture detail: (ESC)Menu->Options->Graphics->Texture Detail."));

        TimedEntry wantSlider = new WarningTip(this,
                "Example Studio is just two guys trying to make great multiplayer games.\n" +
                        "&&Buy Now& to support further Altitude development!");
        wantSlider.selection = new BuyNowSelection(this);
        // 20 * 60 * 1000 ms is 20 minutes, the minimum gap before this tip can be picked again.
        wantSlider.setTimeout(20 * 60 * 1000);
        tips.add(wantSlider);

        TimedEntry newMap = new ProgressTip(this, "");
        // The value read back by getDuration becomes the display duration in createTipSequence.
        newMap.setDuration(20 * 1000);
        newMap.selection = new CenteredDialogListener(this);
        newMap.setTimeout(20 * 60 * 1000);
        tips.add(newMap);

        TimedEntry mute = new ScoreboardTip(this, "Hold " +
                game.getOptions().getControls().getBindings().scoreboard.getDisplayName() +
                " to show the scoreboard, then click a player's name to mute them or to add them as a friend.");
        // A 15-minute gap for this tip.
        mute.setTimeout(15 * 60 * 1000);
        tips.add(mute);

        tips.add(new TimedEntry("Is someone ruining everyone else's fun? Kick them!\n" +
                " Open the chat window and type " + ColorCode.toCode(Color2.HIGHLIGHT) + "/vote kick <Player ID>"));

        tips.add(new TimedEntry("The console provides quick access to lots of useful commands.\n" +
                " Open the console by pressing " + game.getOptions().getControls().getBindings().overlayKey.
                getDisplayName() + " and type " + ColorCode.toCode(Color2.HIGHLIGHT) + "listCommands"));

        tips.add(new TimedEntry("Tired of the same old map? Change it!\n" +
                "Open the chat window and type " + ColorCode.toCode(Color2.HIGHLIGHT) + "/vote changeMap <Map>"));

        tips.add(new TimedEntry("While spectating, press " + game.getOptions().getControls().getBindings().
                toggleCamera.getDisplayName() + " to toggle between 'Chase' and 'Free' camera modes."));

        tips.add(new TimedEntry("While spectating in 'Chase' mode, press " + game.getOptions().
                getControls().getBindings().nextTarget.getDisplayName() + " or " +
                game.getOptions().getControls().getBindings().previousTarget.getDisplayName() + " to change the camera's chase target."));

        tips.add(new TimedEntry("Homing missiles take a moment to arm, so make sure there's enough room between you and your target before firing."));
        tips.add(new TimedEntry("Only the big bomb powerup can damage the enemy team's base."));
        tips.add(new TimedEntry("Your top speed is reduced when carrying the big bomb."));

        // Wiki tips
        TimedEntry generalWiki = new WikiTip(this, "Interested in improving your skills? Read advanced stategies on the &&Altitude Wiki&.");
        generalWiki.selection = wikiAction;
        tips.add(generalWiki);
        tips.add(createWikiTip(PlaneType.MIRANDA.displayName + "'s afterburner-teleport damages enemies that are caught in its path."));
        tips.add(new TimedEntry(PlaneType.EXPLODET.displayName + " can mine hop: deploy a mine directly into a wall and the explosion will blast you forward."));
        tips.add(new TimedEntry(PlaneType.BIPLANE.displayName +
                " can fire both primary and secondary weapons simultaneously for incredible burst damage."));
        tips.add(createWikiTip(PlaneType.LOOPY.displayName + "'s EMP grenades disable turrets."));

        // Help tips
        tips.add(new TimedEntry("Disable these tips under Options->Gameplay->Tips enabled"));
        tips.add(new TimedEntry("Filter swear words under Options->Account->Filter Swear Words"));

        // Feature tips
        addFeatureTip();

        addUnlockedChallenges();
        addForumTip();
    }

    private void addForumTip() {
        TimedEntry forumsTip = new TimedEntry("Join the Altitude community! Discuss strategies and suggest improvements on the &http://community.example/forums&Altitude Forums&");

        forumsTip.selection = forumsAction;

        tips.add(forumsTip);
    }

    /**
     * The selection holds a back-reference to its own tip, set right after creation. The 10-minute
     * gap is 600000 ms.
     */
    private TimedEntry addFeatureTip() {
        PersistentTip persistentTip = new PersistentTip(this, "");
        persistentTip.selection = new PersistentTipSelection(this);
        ((PersistentTipSelection) persistentTip.selection).tip = persistentTip;
        persistentTip.setTimeout(10 * 60 * 1000);
        tips.add(persistentTip);
        return persistentTip;
    }

    /**
     * Starts from a copy of all challenges. A challenge with a prerequisite causes that
     * prerequisite to be removed when the game's filter excludes it. A challenge without one is
     * removed itself when excluded. Each remaining challenge becomes a tip.
     */
    private void addUnlockedChallenges() {
        List all = Challenges.all;
        List challenges = new ArrayList(all);
        Challenges filter = game.getChallenges();
        for (int i = 0; i < all.size(); i++) {
            Challenge challenge = (Challenge) all.get(i);
            Challenge otherChallenge = challenge.getPrerequisite();
            if (otherChallenge != null) {
                if (filter.excludes(otherChallenge)) {
                    challenges.remove(otherChallenge);
                }
            } else if (filter.excludes(challenge)) {
                challenges.remove(challenge);
            }
        }

        for (int i = 0; i < challenges.size(); i++) {
            addChallenge((Challenge) challenges.get(i));
        }
    }

    private void addChallenge(Challenge challenge) {
        TimedEntry challengeTip = new ChallengeTip(this, "", challenge);
        challengeTip.selection = challengeAction;
        tips.add(challengeTip);
    }

    /**
     * Builds a coloured two-line text: "Challenge: <name>" and then "Objective: <objective> ".
     * When status is given, "(<status>)" follows with the status in the hint colour and the
     * brackets in normal text.
     */
    static String describeChallenge(Challenge challenge, String status) {
        StringBuilder description = new StringBuilder();
        description.append(ColorCode.toCode(headingColor));
        description.append("Challenge: ");
        description.append(ColorCode.toCode(Color2.TEXT));
        description.append(challenge.getName()).append("\n");
        description.append(ColorCode.toCode(headingColor));
        description.append("Objective: ");
        description.append(ColorCode.toCode(Color2.TEXT));
        description.append(challenge.getObjective());
        description.append(" ");
        if (status != null) {
            description.append("(");
            description.append(ColorCode.toCode(hintColor));
            description.append(status);
            description.append(ColorCode.toCode(Color2.TEXT));
            description.append(")");
        }
        return description.toString();
    }

    /**
     * Appends a second line pointing to the wiki and attaches the shared wiki action.
     */
    private TimedEntry createWikiTip(String message) {
        String tip = message + "\nFind more advanced tips on the &&Altitude Wiki&.";
        TimedEntry entry = new TimedEntry(tip);
        entry.selection = wikiAction;
        return entry;
    }

    /**
     * Returns null when no tip is currently eligible. Otherwise the spec gets the tip's selection,
     * a started timer and the tip's duration, and a callback that is handed both this manager and
     * the spec.
     */
    public LayoutSpec createTipSequence() {
        TipTimer tipTimer = new TipTimer(context);
        TimedEntry entry = pickEligibleTip();
        if (entry == null) {
            return null;
        }

        tipTimer.start(entry.name, false);

        LayoutSpec tipSpec = new LayoutSpec();
        tipSpec.setSelection(entry.selection);
        tipSpec.setTimer(tipTimer);
        tipSpec.setDuration(entry.getDuration());
        tipTimer.setCallback(new TipCompleteCallback(this, tipSpec));

        return tipSpec;
    }

    /**
     * Picking stamps startTime and resets the entry, so the same entry stays out of the next picks
     * until its timeout has passed again.
     */
    private TimedEntry pickEligibleTip() {
        refreshEligibleTips();

        TimedEntry chosen = null;
        if (eligibleTips.size() > 0) {
            // Uniform choice among the eligible entries; with three eligible, the index is 0, 1 or
            // 2.
            int rand = Geometry.randomInt(eligibleTips.size());
            chosen = (TimedEntry) eligibleTips.get(rand);
            chosen.startTime = System.currentTimeMillis();
            chosen.reset();
        }
        return chosen;
    }

    private void refreshEligibleTips() {
        final long now = System.currentTimeMillis();
        eligibleTips.clear();
        for (int i = 0; i < tips.size(); i++) {
            TimedEntry timedEntry = (TimedEntry) tips.get(i);
            // An entry qualifies when startTime < now - timeout. With a 20-minute timeout, a tip
            // started at 10:00 is eligible again only after 10:20.
            if (timedEntry.isActive() && timedEntry.startTime < now - timedEntry.getTimeout()) {
                eligibleTips.add(timedEntry);
            }
        }
    }
}
