/*
 * Runs the flight tutorial as a staged script. Each stage fills the dialog with a queue of steps:
 * stage 0 and the hoop stages lay a guide path, stages 1 and 2 teach throttle and stalls, and
 * stage 4 locks the plane and queues promotion and class-menu prompts. Path geometry comes from
 * the level's "Path" profile and is turned into world-space vertex arrays indexed by hoop id.
 * Restarts replay the current stage or path message. The overlay draws click hints while the
 * promotion flow is running.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TutorialState extends ServerRegistry implements PathListener {

    private PathGuide pathRenderer;
    /**
     * Holds one world-space Vec2 array per path shape, sorted by ShapeOrderComparator, and
     * moveToHoop indexes it by hoop id.
     */
    private List pathPoints;

    /**
     * Set when stage 4 locks the plane, so that exactly one following onRestart is ignored.
     */
    private boolean skipUpdate;
    /**
     * Counts handled restarts; its parity chooses which path message onRestart shows.
     */
    private int flyCount = 0;
    DialogBox dialog;
    int stage;
    /**
     * Counts restarts within the current stage. A value of 0 means the stage was just entered,
     * which the lessons use to choose between first-time text and retry text.
     */
    private int stageTime;
    private boolean pathActive;
    private boolean promotionShown;
    private HintLabel hintText;
    /**
     * Hoop whose path onRestart will open; -1 means no hoop is pending.
     */
    private int hoopIndex = -1;
    /**
     * A deferred dialog setActive request, applied with restartValue and cleared on the next
     * update.
     */
    boolean restartPending;
    boolean restartValue;

    public TutorialState(LevelManager manager) {
        super(manager);

        // The dialog may be null. In that case no stage is shown, and onRestart returns straight
        // after the base call.
        dialog = getDialog();

        // The path and the guide must exist before showStage(0), because stage 0 calls
        // moveToHoop(0), which reads both.
        pathPoints = buildPath(manager);
        pathRenderer = new PathGuide(getGame(), this);

        if (dialog != null) {
            showStage(0);
        }

        // Only with an active server: enables every powerup spawner in its level and in this
        // registry, and stops every animated entity.
        if (ServerRegistry.getActiveServer() != null) {
            ActiveServer server = ServerRegistry.getActiveServer();

            for (PowerupSpawner spawner : (List<PowerupSpawner>) server.getLevel().getSpawners()) {
                spawner.setEnabled(true);
            }

            for (Component2 component : (List<Component2>) server.getLevel().getEntities()) {
                if (component instanceof AnimationBase) {
                    ((AnimationBase) component).stopAnimation();
                }
            }

            for (PowerupSpawner spawner : (List<PowerupSpawner>) getSpawners()) {
                spawner.setEnabled(true);
            }
        }
    }

    public static List buildPath(LevelManager manager) {
        ConfigProfile traversable;
        traversable = null;
        // Takes the first entry whose profile is named "Path". If none exists, traversable stays
        // null and the next statement throws NullPointerException.
        for (ProfileEntry entry : (List<ProfileEntry>) manager.getEntries()) {
            ConfigProfile profile = entry.getProfile();
            if (profile.getName().equals("Path")) {
                traversable = profile;
                break;
            }
        }

        // The first placed instance of the profile is the origin, and every shape vertex is offset
        // from it.
        Vec2 origin = ((PlacedObject) traversable.getInstances().iterator().next()).getPosition();

        List list = new ArrayList(traversable.getShapes());
        Collections.sort(list, new ShapeOrderComparator());

        List groupOfPath = new ArrayList();

        for (PathShape shape : (List<PathShape>) list) {
            Vec2[] vertices = shape.getVertices();
            Vec2[] worldVer = new Vec2[vertices.length];

            for (int i = 0; i < vertices.length; i++) {
                Vec2 vertex = vertices[i];
                // For example, origin (100, 50) and vertex (10, -5) become the world point (110,
                // 45).
                worldVer[i] = new Vec2(origin.x + vertex.x, origin.y + vertex.y);
            }
            groupOfPath.add(worldVer);
        }
        return groupOfPath;
    }

    @Override
    public void respawn() {
        super.respawn();
        // While a path is active, the guide places the plane; otherwise the plane goes back to a
        // fixed start point with rotation 0, no velocity and throttle 0.6.
        if (pathActive) {
            pathRenderer.follow(plane);
        } else {
            //put the plane at its start position
            plane.getPosition().set(380.0f, 478.0f);
            plane.setRotation(0.0f);
            plane.resetVelocity();
            plane.setThrottle(0.6f);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (dialog == null) {
            return;
        }
        // Stage 4 sets this flag after locking the plane, so the restart that follows is swallowed
        // once and the flag is cleared.
        if (skipUpdate) {
            skipUpdate = false;
            return;
        }
        stageTime++;
        flyCount++;

        dialog.clear();

        // A hoop left pending by showHoopHint becomes the active path here, and moveToHoop clears
        // hoopIndex.
        if (hoopIndex != -1) {
            moveToHoop(hoopIndex);
        }

        if (pathActive) {
            // Parity alternates the messages: the 1st, 3rd, and later odd restarts show the
            // steering tip, and the 2nd, 4th and later even ones show the fell-off message.
            if (flyCount % 2 == 1) {
                dialog.show(new MessageStep("Use the green arrow to guide your turns.\nPress " + DialogBox.highlight("Left Arrow") + " when the arrow points left\n" + "and " + DialogBox.highlight("Right Arrow") + " when the arrow points right."));
            } else {
                dialog.show(new MessageStep("You fell off the path.\nRestart at the last hoop."));

            }
        } else {
            // The stage number is unchanged, so showStage keeps stageTime above 0 and the lessons
            // take their retry branch.
            showStage(stage);
        }
    }

    public void onPathExit() {
        // Leaving the path posts a behaviour that keeps turning the plane around, and locks its
        // controls.
        getGame().getEventBus().post(new TargetLockBehavior(getGame(), plane));
        plane.lockControls();
    }

    public void onPathComplete() {
        advanceStage();
    }

    /**
     * Tears down any active path, plays the objective sound when a plane exists, then shows the
     * next stage. Stage numbers above 4 match no branch, so the dialog is only cleared.
     */
    final void advanceStage() {
        if (pathActive) {
            pathRenderer.reset();
            pathActive = false;
        }

        if (plane != null) {
            SoundClip sound = getGame().getGameContext().getSound("map/tutorial/objective_complete.wav");
            getGame().getAudio().createSound(sound).play();
        }

        showStage(stage + 1);
    }

    @Override
    public void handleInput(InputEvent ev) {
        super.handleInput(ev);

    }

    private void showStage(int newStage) {
        // stageTime resets only when the stage actually changes, so showing the same stage again
        // keeps its count and the lessons treat it as a retry.
        if (stage != newStage) {
            stageTime = 0;
            stage = newStage;

        }

        // Clearing first means each call replaces whatever queue the dialog held.
        dialog.clear();

        if (stage == 0) {
            dialog.show(new IntroStep(this, "Welcome to the 2 minute\npilot certification program!"));

            dialog.enqueue(timedMessage(Units.seconds(7.0F), "The " + DialogBox.highlight("Left") + " and " + DialogBox.highlight("Right") + " arrow keys turn your plane.\n" + "Follow the dots through the hoops.\n"));

            // Stage 0 opens the hoop 0 path straight away, and the guide follows the plane if it
            // is alive.
            moveToHoop(0);
        } else if (stage == 1) {
            showThrottleLesson();
        } else if (stage == 2) {
            showStallLesson();
        } else if (stage == 3) {
            // Stage 3 only records hoop 1 as pending. Its path opens when moveToHoop(1) runs, for
            // example from the next onRestart.
            showHoopHint(1, "Ace the next path and we'll move on to combat.\n" + "Remember: to speed up, press " + DialogBox.highlight("Up Arrow") + ".");
        } else if (stage == 4) {
            if (getGame().isExternalStatsEnabled())
                getGame().setExternalStat(StatType.PLAY_TIME);

            // Locking the plane here triggers a restart, and skipUpdate makes onRestart ignore it.
            if (plane != null && plane.isAlive()) {
                skipUpdate = true;
                getGame().getEventBus().post(new TargetLockBehavior(getGame(), plane));
                plane.lockControls();
            }

            dialog.enqueue(delay(Units.seconds(0.5F)));

            // Promotion and class-menu prompts appear only when the GAMES_PLAYED stat is 0, and
            // that also switches on the overlay hints through promotionShown.
            if (getGame().getMatchState().getStat(StatType.GAMES_PLAYED).get() == 0) {
                promotionShown = true;

                //promote the player to the next rank
                if (getGame().getMatchState().getRank() == RankTable.defaultRank()) {
                    StatValue rank = getGame().getMatchState().getStat(StatType.XP);
                    // Adds exactly the gap, so XP lands on the threshold of RANKS entry 1. For
                    // example, XP 40 with a threshold of 100 adds 60.
                    rank.add(((Rank) RankTable.RANKS.get(1)).getThreshold() - rank.get());

                    dialog.enqueue(timedMessage(Units.seconds(8.0F), "Congratulations, you've been promoted!\n" + "Each level unlocks a new plane, challenge, or perk."));
                }

                String selectKey = DialogBox.highlight(getGame().getOptions().getControls().getBindings().spawn);
                String text = "Press " + selectKey + " to open the class selection menu.\n";
                dialog.enqueue(new ClassMenuStep(this, text));
            }

            // FinishStep is always queued last, whether or not the promotion prompts were added.
            dialog.enqueue(new FinishStep(this, ""));
        }
    }

    private void showHoopHint(int id, String text) {
        hoopIndex = id;
        // The hint and retry step are queued only on first entry; later restarts reopen the path
        // through hoopIndex alone.
        if (stageTime == 0) {
            dialog.enqueue(timedMessage(Units.seconds(4.0F), text));
            dialog.enqueue(new HoopRetryStep(this, "", id, text));
        }
    }

    void moveToHoop(int id) {
        // id must be a valid index into pathPoints. Clearing hoopIndex stops onRestart from
        // reopening the same hoop twice.
        hoopIndex = -1;
        pathActive = true;
        pathRenderer.setPath((Vec2[]) pathPoints.get(id));
        if (plane != null && plane.isAlive()) {
            pathRenderer.follow(plane);
        }
    }

    /**
     * Opens the training mission that matches the current map.
     */
    final void openTrainingMission() {

        TutorialInfo map = ServerRegistry.getActiveServer().getSettings().getMap();
        // indexOf returns -1 when the map is not in TRAINING_MAPS, and the range check below
        // excludes that case.
        int id = MapRegistry.TRAINING_MAPS.indexOf(map);
        List<Challenge> trainingGroup = (List) Challenges.BY_TYPE.get(ItemType.TRAINING);
        // The map's index in MapRegistry.TRAINING_MAPS selects the training challenge; it is
        // completed only when the index is in range and a state machine exists, but the next map
        // opens regardless.
        if (id >= 0 && id < trainingGroup.size() && getGame().getStateMachine() != null) {
            
            //complete the training challenge
            getGame().getChallenges().complete(trainingGroup.get(id));
        }

        //leave this map and select the next tutorial
        getGame().getScreenManager().selectAdjacentTutorial(map, true);

    }

    private void showThrottleLesson() {
        // On first entry, the lead-in message is enqueued. On a retry, show puts up a retry
        // message instead.
        if (stageTime == 0) {
            dialog.enqueue(timedMessage(Units.seconds(3.0f), "Good work.  Now I'll show you how to change speed."));
        } else {
            dialog.show(new MessageStep("Let's try that again."));
        }

        dialog.enqueue(new ThrottleIntroStep(this, ""));

        // Bar names are wrapped in colour codes matching the HUD bars, and each ends with
        // DialogBox.END_COLOR.
        String color = ColorCode.of(BarColor.THROTTLE);
        String barSelector = color + "orange bar" + DialogBox.END_COLOR;
        ThrottleBarAnchor throttleAnchor = new ThrottleBarAnchor(this, 0, 0, 0);

        dialog.enqueue(pointedMessage(Units.seconds(5.0f), "The " + barSelector + " shows your current throttle.", throttleAnchor));

        dialog.enqueue(new SpeedUpStep(this, "Hold " + DialogBox.highlight("Up Arrow") + " to speed up."));

        dialog.enqueue(new AfterburnerStep(this, "Now you're at max throttle.\nHold " + DialogBox.highlight("Up Arrow") + " to engage your afterburner."));

        color = ColorCode.of(BarColor.ENERGY);
        barSelector = color + "blue bar" + DialogBox.END_COLOR;

        HudLabelAnchor energyAnchor = new HudLabelAnchor(this, 0, 0, 0);

        dialog.enqueue(pointedMessage(Units.seconds(6.0f), "Your afterburner uses energy.\n" + "The " + barSelector + " shows your current energy.", energyAnchor));

        ControlConfig controls = getGame().getOptions().getControls().getBindings();
        String keyText = DialogBox.highlight(controls.firePrimary) + ", " + DialogBox.highlight(controls.fireSecondary);

        dialog.enqueue(timedMessage(Units.seconds(5.0f), "Your weapons (" + keyText + ") require energy too."));

        // Both lesson queues end with OwnerStopTask after their last message.
        dialog.enqueue(new OwnerStopTask(this));
    }

    private void showStallLesson() {
        // The stall lesson has no first-time lead-in; only a repeat adds the retry message.
        if (stageTime != 0) {
            dialog.show(new MessageStep("Let's try that again."));
        }
        dialog.enqueue(new ClimbStep(this, "Fly to the top of the map."));

        dialog.enqueue(timedMessage(Units.seconds(3.0f), "When your plane moves too slowly\n" + "it will stall out and begin falling."));

        dialog.enqueue(new SlowDownStep(this, "Hold " + DialogBox.highlight("Down Arrow") + " to slow down."));

        dialog.enqueue(delay(Units.seconds(0.5f)));

        dialog.enqueue(new MessageStep("Turn with the green arrows to point into your fall,\nthen press " + DialogBox.highlight("Up Arrow") + " to afterburn out of the stall."));

        dialog.enqueue(new StallRecoveryStep(this, ""));

        dialog.enqueue(delay(Units.seconds(0.5f)));

        dialog.enqueue(timedMessage(Units.seconds(2), "Nice recovery!"));
        dialog.enqueue(new OwnerStopTask(this));
    }

    @Override
    public void update() {
        super.update();

        // The guide updates only while a path is active, matching render.
        if (pathActive) {
            pathRenderer.update();
        }

        // Applies the deferred dialog activation once, then clears the request.
        if (restartPending) {
            restartPending = false;
            getDialog().setActive(restartValue);
        }
    }

    @Override
    public void render(float dt) {

        //stop updating after promotion menu opens
        if (!promotionShown || !getGame().getScreenManager().getPlayScreen().isRoundOverlayVisible()) {
            super.render(dt);
        }

        if (pathActive) {
            pathRenderer.render(dt);
        }
    }

    @Override
    public void onHoopCollected(Hoop hoop) {
        super.onHoopCollected(hoop);
        SoundClip sound = getGame().getGameContext().getSound("map/tutorial/hoop_collected.wav");
        // The sound is created at the hoop's position rather than as a plain sound.
        getGame().getAudio().createSoundAt(sound, hoop.getPosition()).play();
        
    }

    @Override
    public void renderOverlay(float dt) {
        super.renderOverlay(dt);

        if (promotionShown) {
            // The label is created lazily once and reused on later frames.
            if (hintText == null) {
                hintText = new HintLabel(getGame().getGameContext());
            }

            //check where the screen is in the round cycle
            GameScreen screen = getGame().getScreenManager().getPlayScreen();
            boolean countdown = screen.isRoundOverlayVisible();
            boolean intermission = screen.isRoundOverlaySelecting();
            boolean warmup = screen.isRoundOverlayShowing();
            boolean roundEnded = screen.isRoundOverlayHiding();

            Perk editPerk = screen.getLoadouts()[0].getRedPerk();
            Perk promotionTarget = PerkRegistry.PROMOTION;

            // While the overlay is showing and not hiding, the hint asks for a click on loadout
            // 0's red perk until the selected class holds the promotion perk, then asks for Done.
            if (warmup) {
                if (!roundEnded) {
                    if (!ThreadUtil.equal(screen.getRoundOverlay().getClassScreen().getSelected().getRedPerk(), promotionTarget)) {
                        hintText.setText("Click " + editPerk.getName());
                        hintText.draw(440, 240, 36, dt);
                    } else {
                        hintText.setText("Click Done");
                        hintText.draw(440, 0, 36, dt);
                    }
                } else {

                    ClassScreen perkOverlay = screen.getRoundOverlay().getClassScreen();
                    ClassPanel perkPanel = perkOverlay.getPanel();

                    List list = perkPanel.getPerks();

                    // While the overlay is hiding, the hint to choose the promotion perk appears
                    // only if the panel lists it.
                    if (list.contains(promotionTarget)) {
                        hintText.setText("Choose " + promotionTarget.getName());
                        hintText.draw(100, 340, 36, dt);
                    }
                }
            } else {
                // Otherwise, hints appear only while the overlay is visible: before selection the
                // hint points at button 1, and during selection it says Edit until loadout 0's red
                // perk is the promotion perk, then Play.
                if (countdown) {
                    if (!intermission) {
                        hintText.setText("Click Button 1");
                        hintText.draw(10, 668, 20, dt);
                    } else {
                        if (!ThreadUtil.equal(editPerk, promotionTarget)) {
                            hintText.setText("Choose Edit");
                        } else {
                            hintText.setText("Choose Play");
                        }

                        hintText.draw(90, 668, 20, dt);
                    }
                }

            }
        }

    }
}
