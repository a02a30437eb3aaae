package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The host screen of the main menu: the server configs in servers/ and "New Server Config" (a
 * click loads one, ConfigLoadListener), the fields of the config (ServerSettingsForm, then
 * secret code, level limits and listing), its round settings (EditForm), Save, and Start: the
 * config is saved and, once confirmed, the saved file runs as a server in this process
 * (ConfigurableDialog). ServerJoinCallback tells the main menu, and the client joins it.
 */
public class ServerConnector implements Runnable {
    static final Logger LOG = Logger.getLogger(ServerConnector.class);
    static final String NEW_CONFIG = "New Server Config";
    private static final int LIST_WIDTH = 180;

    final MainMenuScreen menu;
    final Window window = new Window(null, "Host Server");
    final ConfigList configList = new ConfigList();
    final EditForm configPanel = new EditForm();
    final Serializer serializer = ConfigHolder.FORMAT;
    final ErrorDialog messageBox = new ErrorDialog();
    final RecentStore recentStore = new RecentStore();
    ConfigHolder config;
    Window dialog;
    private final SettingField[] fields;
    final TextField[] textFields;
    final TextField fileField = new TextField("", UiStyle.font());
    private final Panel panel;
    private final List buttons = new ArrayList();
    private ConfigurableDialog hosted;

    public ServerConnector(MainMenuScreen menu) {
        this.menu = menu;
        ServerSettingsForm form = new ServerSettingsForm(this);
        Validator number = new Validator("\\d+", "Level limits must be numbers.");
        List all = new ArrayList(Arrays.asList(form.getFields()));
        all.add(new ServerConfigField(form, ServerConfigField.SECRET_CODE,
                "Players must enter this code to join; leave it empty for an open server.", "Secret Code"));
        all.add(new ServerConfigField(form, ServerConfigField.MIN_LEVEL, "Lowest level that may join; 0 is no limit.", "Min Level", number));
        all.add(new ServerConfigField(form, ServerConfigField.MAX_LEVEL, "Highest level that may join; 0 is no limit.", "Max Level", number));
        all.add(new ServerConfigField(form, ServerConfigField.LISTED, "true lists the server with the master server for others.",
                "Listed", new Validator("(?i)(true)|(false)", "Listed must be true or false")));
        fields = (SettingField[]) all.toArray(new SettingField[all.size()]);
        textFields = new TextField[fields.length];

        int gap = UiStyle.spacing();
        window.setCloseable(true);
        panel = window.createPanel(0, 0);
        panel.add(UiStyle.panelBackground(), new Insets2(0, 0, 0));
        panel.add(configList);
        int x = 2 * gap + LIST_WIDTH;
        int y = gap;
        String[] labels = { "Round Settings", "Save", "Start", "Close" };
        for (int i = 0; i < labels.length; i++) {
            Button button = panel.addButton(labels[i], x, y);
            x += button.getWidth() + gap;
            button.addListener(new ButtonHandler(i));
            buttons.add(button);
        }
        x = 2 * gap + LIST_WIDTH;
        y += ((Button) buttons.get(0)).getHeight() + gap;
        // The widget set counts y upwards: the rows are laid from the last (the file name) up.
        for (int i = fields.length; i >= 0; i--) {
            TextField field = i < fields.length ? new TextField("", UiStyle.font()) : fileField;
            Label label = panel.addLabel(i < fields.length ? fields[i].getLabel() : "File (servers/)", x, y);
            FieldBox box = new FieldBox(field);
            panel.add(box);
            box.setSize(UiStyle.fieldWidth(), UiStyle.fieldHeight());
            box.setLocation(x + 140, y);
            if (i < fields.length) {
                textFields[i] = field;
                field.setTooltip(fields[i].getDescription(), field, ActionType.MOUSE_OVER);
            }
            y += Math.max(label.getHeight(), box.getHeight()) + gap;
        }
        window.setSize(2 * gap + LIST_WIDTH + 140 + UiStyle.fieldWidth() + 2 * gap + window.getFrameSize().width,
                Math.max(y, 420) + window.getFrameSize().height);
        panel.setSize(window.getContentSize());
        createNewConfig();
        refreshLayout();
        window.center();
    }

    public void show() {
        refreshLayout();
        window.activate();
    }

    public Window getWindow() {
        return window;
    }

    /** A config with the default settings, not yet saved. */
    void createNewConfig() {
        config = new ConfigHolder();
        configPanel.setConfig(config);
        refreshFields();
        fileField.setText("");
    }

    /** Shows the config's values in the fields, and the selected file's name. */
    void refreshFields() {
        for (int i = 0; i < fields.length; i++) {
            fields[i].load(config);
            textFields[i].setText(fields[i].getText());
        }
        fileField.setText(configList.getSelectedName());
    }

    /** Lists "New Server Config", then the configs used lately, then the other files. */
    void refreshLayout() {
        List names = new ArrayList();
        names.add(NEW_CONFIG);
        String[] files = ServerLauncherFrame.SERVERS_DIR.list();
        List found = files == null ? new ArrayList() : new ArrayList(Arrays.asList(files));
        for (int i = 0; i < recentStore.names.size(); i++) {
            if (found.remove(recentStore.names.get(i)))
                names.add(recentStore.names.get(i));
        }
        for (int i = 0; i < found.size(); i++) {
            String name = (String) found.get(i);
            if (name.endsWith(".xml") && !ServerLauncherFrame.BAN_LIST_FILE.getName().equals(name))
                names.add(name);
        }
        configList.reload(names, new ConfigLoadListener(this));
        configList.setLocation(UiStyle.spacing(), panel.getHeight() - configList.getHeight() - UiStyle.spacing());
    }

    void setBusy(boolean busy) {
        for (int i = 0; i < buttons.size(); i++)
            ((Button) buttons.get(i)).setEnabled(!busy);
    }

    /**
     * Copies the fields into the config and saves it under servers/; a field that breaks its
     * rule is shown instead. The saved file, or null.
     */
    File save() {
        for (int i = 0; i < fields.length; i++) {
            String message = fields[i].setText(textFields[i].getText().trim());
            if (message != null) {
                messageBox.show(window, message, "Invalid setting", MessageType.ERROR);
                return null;
            }
        }
        String name = fileField.getText().trim();
        if (name.length() == 0 || name.equals(NEW_CONFIG)) {
            messageBox.show(window, "Enter the file name of the config.", "Invalid setting", MessageType.ERROR);
            return null;
        }
        if (!name.endsWith(".xml"))
            name += ".xml";
        for (int i = 0; i < fields.length; i++)
            fields[i].save(config);
        File file = new File(ServerLauncherFrame.SERVERS_DIR, name);
        try {
            SettingsSaver.save(file, config, serializer);
        } catch (RuntimeException e) {
            LOG.error(e, e);
            messageBox.show(window, "Failed to save config file " + file + ". " + e.getMessage(), "Error saving config", MessageType.ERROR);
            return null;
        }
        LOG.info("Saved server config " + file);
        recentStore.remember(name);
        configList.selected = name;
        refreshLayout();
        fileField.setText(name);
        return file;
    }

    /** Saves the config and asks whether to start it; Close cancels (CloseButtonListener2). */
    void start() {
        final File file = save();
        if (file == null)
            return;
        setBusy(true);
        dialog = new Window(window, "Start Server");
        dialog.setModal(true);
        Panel p = dialog.createPanel(0, 0);
        p.add(UiStyle.panelBackground(), new Insets2(0, 0, 0));
        int gap = UiStyle.spacing();
        Button startButton = p.addButton("Start", gap, gap);
        Button closeButton = p.addButton("Close", 2 * gap + startButton.getWidth(), gap);
        closeButton.setCancel(true);
        closeButton.addListener(new CloseButtonListener2(this));
        startButton.addListener(new ActionListener2() {
            public void onEvent(ActionEvent2 e) {
                if (e.getType() == ActionType.BUTTON_CLICKED)
                    launch(file);
            }
        });
        Label text = p.addLabel("Start server \"" + config.getServer().getName() + "\" on UDP port "
                + config.getServer().getPort() + " and join it?", gap, 2 * gap + startButton.getHeight());
        dialog.setSize(Math.max(text.getWidth(), 200) + 2 * gap + dialog.getFrameSize().width,
                text.getLocation().y + text.getHeight() + gap + dialog.getFrameSize().height);
        p.setSize(dialog.getContentSize());
        dialog.center();
        dialog.activate();
    }

    /**
     * Runs the saved config as the hosted server (stopping the one hosted before) and joins it at
     * once: its address on this machine is known, and the master server (which lists it when
     * listed is set) reports none.
     */
    void launch(File file) {
        dialog.dispose();
        setBusy(false);
        ServerConfig settings = ((ConfigHolder) SettingsSaver.load(file, serializer)).getServer();
        settings.publicAddress = true;
        if (hosted != null)
            hosted.stopServers();
        Thread before = menu.serverThread;
        hosted = new ConfigurableDialog(settings);
        hosted.settings = menu.screenManager.getClient().getOptions().getClientSettings();
        hosted.setListener(new ServerJoinCallback(menu));
        hosted.startServers();
        if (menu.serverThread == before) {
            hosted.stopServers();
            hosted = null;
            messageBox.show(window, "The server could not start on UDP port " + settings.getPort() + ".",
                    "Start Server Failed", MessageType.ERROR);
            return;
        }
        window.setVisible(false);
        menu.screenManager.createServer(menu.server);
    }

    /** At the client's end: stops the hosted server and lets the round settings window go. */
    public void run() {
        if (hosted != null)
            hosted.stopServers();
        configPanel.dispose();
    }

    private class ButtonHandler implements ActionListener2 {
        private final int index;

        ButtonHandler(int index) {
            this.index = index;
        }

        public void onEvent(ActionEvent2 e) {
            if (e.getType() != ActionType.BUTTON_CLICKED)
                return;
            if (index == 0)
                SwingUtilities.invokeLater(new ShowWindowTask(configPanel));
            else if (index == 1)
                save();
            else if (index == 2)
                start();
            else
                window.setVisible(false);
        }
    }

    /** The names of the configs loaded or saved lately, newest first. */
    static class RecentStore {
        final List names = new ArrayList();

        void remember(String name) {
            names.remove(name);
            names.add(0, name);
        }
    }

    /** The config names, one button each; a click selects the name, then loads it. */
    static class ConfigList extends Panel {
        String selected = NEW_CONFIG;

        String getSelectedName() {
            return selected;
        }

        void reload(List names, ActionListener2 loader) {
            while (!getChildren().isEmpty())
                remove((Widget) getChildren().get(0));
            int y = 0;
            for (int i = names.size() - 1; i >= 0; i--) {
                Item item = new Item(this, (String) names.get(i));
                add(item);
                item.addListener(loader);
                item.setSize(LIST_WIDTH, item.getHeight());
                item.setLocation(0, y);
                y += item.getHeight();
            }
            setSize(LIST_WIDTH, y);
        }
    }

    private static class Item extends Button {
        private final ConfigList owner;

        Item(ConfigList owner, String name) {
            super(name);
            this.owner = owner;
        }

        public void doClick() {
            if (enabled && visible)
                owner.selected = getText();
            super.doClick();
        }

        protected void paint() {
            super.paint();
            if (getText().equals(owner.selected)) {
                RenderState.setColor(Color2.HIGHLIGHT, 0.3f);
                RenderState.fillRect(0, 0, width, height);
            }
        }
    }
}
