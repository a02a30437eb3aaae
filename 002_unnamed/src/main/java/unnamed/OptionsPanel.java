/*
 * Builds a modal options window laid out from the top down: display mode with an Apply button,
 * fullscreen, texture quality, then two key-binding buttons per control, with Account, Gamma and
 * Close along the bottom. Fullscreen and texture quality write to the display settings on each
 * click, while a new display mode waits for Apply. refresh copies the current settings and
 * bindings back into the widgets, and show calls it before centring and activating.
 */
package unnamed;

import java.util.List;

import org.lwjgl.opengl.DisplayMode;

/**
 * The options screen: display mode (applied with its button), fullscreen, texture quality, and
 * the key bindings, two per control, each changed in a RebindKeyDialog. Display changes are
 * applied and saved by the display settings' listeners, bindings are saved when changed; Gamma
 * opens the gamma and brightness sliders (SettingsDialog).
 */
public class OptionsPanel extends Window {
    private static final int ROW = 24;

    private final GameInstance game;
    /** The game's window, sized to the display mode chosen. */
    final GameWindow window;
    final Selector displayModes;
    private final CheckBox fullscreen;
    private final Selector textureQuality;
    private final List controls;
    private final Button[][] bindingButtons;

    public OptionsPanel(GameInstance game) {
        super(null, "Options");
        this.game = game;
        this.window = new GameWindow(game);
        controls = game.getOptions().getControls().getAll();
        int gap = UiStyle.spacing();
        // Height holds the fixed rows plus one per control: with 10 controls it is 24 × 17 = 408,
        // plus two gaps, plus 22, leaving room under the key rows for the bottom buttons.
        setSize(460, ROW * (controls.size() + 7) + 2 * gap + 22);
        setModal(true);
        setCloseable(true);
        Panel panel = createPanel(0, 0);
        panel.setColors(UiStyle.panelBackground(), UiStyle.panelForeground());
        // Panel y grows upward, so the first row sits one gap and one ROW below the top edge and
        // each later row subtracts from y.
        int y = panel.getHeight() - gap - ROW;

        panel.addLabel("Display mode", gap, y);
        List modes = DisplayAdapter.getDisplayModes(game.getOptions().getDisplaySettings().getMonitor());
        Choice[] modeChoices = new Choice[modes.size()];
        for (int i = 0; i < modeChoices.length; i++) {
            DisplayMode mode = (DisplayMode) modes.get(i);
            // The choice keeps the DisplayMode itself as its value, so refresh can select the
            // current mode by equality; the label shows only width and height.
            modeChoices[i] = new Choice(mode, mode.getWidth() + " x " + mode.getHeight());
        }
        displayModes = new Selector(modeChoices);
        panel.add(displayModes);
        displayModes.setLocation(150, y);
        Button apply = panel.addButton("Apply", 300, y);
        apply.addListener(new DisplayModeButtonListener(this));

        y -= ROW;
        fullscreen = panel.addCheckBox("Fullscreen", 150, y);
        fullscreen.addListener(new ActionListener2() {
            public void onEvent(ActionEvent2 e) {
                if (e.getType() == ActionType.BUTTON_CLICKED)
                    OptionsPanel.this.game.getOptions().getDisplaySettings().setFullscreen(fullscreen.isSelected());
            }
        });

        y -= ROW;
        panel.addLabel("Texture quality", gap, y);
        textureQuality = new Selector(new TextureQualityOption().getChoices(null));
        panel.add(textureQuality);
        textureQuality.setLocation(150, y);
        textureQuality.addListener(new ActionListener2() {
            public void onEvent(ActionEvent2 e) {
                // getCurrent already gives the choice now shown, because Selector.doClick advances
                // the index before the base click runs.
                if (e.getType() == ActionType.BUTTON_CLICKED)
                    OptionsPanel.this.game.getOptions().getDisplaySettings()
                            .setDetailLevel((DetailLevel) textureQuality.getCurrent());
            }
        });

        y -= 2 * ROW;
        panel.addLabel("Controls (click a key to change it)", gap, y);
        // One row per control and two columns; refresh fills them by the same positions in
        // controls, so that list must keep the size it had here.
        bindingButtons = new Button[controls.size()][2];
        for (int i = 0; i < controls.size(); i++) {
            y -= ROW;
            final BindingSet set = (BindingSet) controls.get(i);
            panel.addLabel(set.getName(), gap, y);
            for (int j = 0; j < 2; j++) {
                // A final copy of j for the anonymous listener, recording which of the control's
                // two bindings this button edits.
                final int index = j;
                Button b = panel.addButton("", 150 + j * 130, y);
                b.setPreferredSize(new java.awt.Dimension(120, ROW - 4));
                b.addListener(new ActionListener2() {
                    public void onEvent(ActionEvent2 e) {
                        if (e.getType() == ActionType.BUTTON_CLICKED)
                            rebind(set, index);
                    }
                });
                bindingButtons[i][j] = b;
            }
        }

        // Options->Account: the logged-in account's details, in an AccountForm in UPDATE mode.
        Button account = panel.addButton("Account", gap, gap);
        account.addListener(new ActionListener2() {
            public void onEvent(ActionEvent2 e) {
                // The session is read at click time, so a login after the window was built still
                // counts; with no session or none logged in, the click does nothing.
                ConnectionFactory session = OptionsPanel.this.game.getSession();
                if (e.getType() == ActionType.BUTTON_CLICKED && session != null && session.isLoggedIn()) {
                    AccountForm form = new AccountForm(new AccountFormListener() {
                        public void onAccountCreated(String email, String password) {
                        }

                        public void onFinished() {
                        }
                    }, OptionsPanel.this, session, null, AccountMode.UPDATE);
                    form.setFormEnabled(true);
                    form.isValid();
                }
            }
        });

        // Options->Gamma: the display's gamma and brightness, on the sliders of a SettingsDialog.
        Button gamma = panel.addButton("Gamma", gap + account.getWidth() + gap, gap);
        gamma.addListener(new ActionListener2() {
            public void onEvent(ActionEvent2 e) {
                if (e.getType() == ActionType.BUTTON_CLICKED)
                    new SettingsDialog(OptionsPanel.this.game).setVisible(true);
            }
        });

        Button close = panel.addButton("Close", 0, gap);
        close.setCancel(true);
        // Placed after creation, once its width is known, so its right edge lands one gap in from
        // the panel's right side.
        close.setLocation(panel.getWidth() - gap - close.getWidth(), gap);
        close.addListener(new ActionListener2() {
            public void onEvent(ActionEvent2 e) {
                if (e.getType() == ActionType.BUTTON_CLICKED)
                    setVisible(false);
            }
        });
    }

    private void rebind(final BindingSet set, final int index) {
        new RebindKeyDialog(this, set, index, new BindingListener() {
            public void onBinding(KeyBinding binding) {
                // A null binding changes nothing and saves nothing.
                if (binding == null)
                    return;
                // A slot past the end appends instead: with no bindings yet, editing the second
                // button adds the key as the first binding, and it then shows on the first button.
                if (index < set.getBindings().size())
                    set.getBindings().set(index, binding);
                else
                    set.getBindings().add(binding);
                // The options are saved, then refresh rewrites both labels of every control.
                game.saveOptions();
                refresh();
            }
        });
    }

    /** Shows the screen with the options as they are now. */
    public void show() {
        refresh();
        center();
        activate();
    }

    /** The controls show the options as they are now. */
    public void refresh() {
        super.refresh();
        // bindingButtons stays null until the constructor has built the key rows, so any refresh
        // reached before then does only the base class's part.
        if (bindingButtons == null)
            return;
        DisplaySettings display = game.getOptions().getDisplaySettings();
        displayModes.select(GameInstance.findDisplayMode(display));
        fullscreen.setSelected(display.isFullscreen());
        textureQuality.select(display.getDetailLevel());
        for (int i = 0; i < controls.size(); i++) {
            List bindings = ((BindingSet) controls.get(i)).getBindings();
            for (int j = 0; j < 2; j++)
                bindingButtons[i][j].setText(j < bindings.size() ? bindings.get(j).toString() : "-");
        }
    }

    /** A button showing one of its choices; a click shows the next. */
    static class Selector extends Button {
        private final Choice[] choices;
        private int index;

        Selector(Choice[] choices) {
            super(choices.length > 0 ? choices[0].getLabel() : "");
            this.choices = choices;
            setPreferredSize(new java.awt.Dimension(140, ROW - 4));
        }

        Object getCurrent() {
            return choices[index].getValue();
        }

        /**
         * Every choice is checked and the last match wins; with no match, the index and label keep
         * their old values.
         */
        void select(Object value) {
            for (int i = 0; i < choices.length; i++) {
                if (choices[i].getValue().equals(value)) {
                    index = i;
                    setText(choices[i].getLabel());
                }
            }
        }

        public void doClick() {
            // Wraps from the last choice back to the first, and moves before the base doClick so
            // anything that call triggers sees the new choice.
            index = (index + 1) % choices.length;
            setText(choices[index].getLabel());
            super.doClick();
        }
    }
}
