/*
 * Builds the setting fields for a server configuration, each with a help text, a label and regex
 * validators. It loads or saves every field against a ConfigHolder in one pass. getFields,
 * loadFrom and saveTo all use the final fields array, which holds max players, port and name in
 * that order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public class ServerSettingsForm {
    private SettingField nameField;
    private SettingField portField;
    private SettingField maxPlayersField;
    private Validator[] trueFalseValidators;
    private SettingField remoteEnabledField;
    private Validator[] passwordValidators;
    private SettingField remotePasswordField;
    private SettingField fields[];

    public ServerSettingsForm(ServerConnector server) {
        super();
        trueFalseValidators = new Validator[] {
                new Validator("(?i)(true)|(false)", "Must be true or false") };
        passwordValidators = new Validator[] {
                new Validator(".{3,}+", "Password must be at least 3 characters") };
        nameField = new ServerNameField(this, "Name of the server", "Server Name",
                new Validator(".{3,}",
                        "Server Name must be at least 3 characters long."));
        
        portField = new PortField(
                this,
                "This is the UDP port which other users will connect to your server on. Make sure this port is open on all your firewalls.",
                "Port", new Validator("\\d+", "Port must be a number."));
        maxPlayersField = new MaxPlayersField(this,
                "This is the maximum number of players that can connect to your server.",
                "Num Players", new Validator("\\d+",
                        "Number of players must be a valid number."));
        remoteEnabledField = new RemoteConsoleEnabledField(this,
                "Determines whether or not remote console commands are enabled.",
                "Remote console enabled", trueFalseValidators);
        
        remotePasswordField = new RemoteConsolePasswordField(this,
                "Password for login into the remote console.",
                "Remote console Password", passwordValidators);
        fields = new SettingField[] { nameField, portField, maxPlayersField,
                remoteEnabledField, remotePasswordField };
        
        ArrayList<SettingField> kept = new ArrayList<SettingField>();
        kept.add(nameField);
        kept.add(portField);
        kept.add(maxPlayersField);
        // Reversing turns name, port, max players into max players, port, name, and loading and
        // saving follow that order.
        Collections.reverse(kept);
        
        fields = kept.toArray(new SettingField[kept.size()]);
    }

    public SettingField[] getFields() {
        return fields;
    }

    /**
     * Each field reads its own value from config, in array order.
     */
    public void loadFrom(ConfigHolder config) {
        SettingField all[];
        int count = (all = fields).length;
        for (int i = 0; i < count; i++) {
            SettingField field = all[i];
            field.load(config);
        }

    }

    /**
     * Each field writes its own value into config, in the same order used for loading.
     */
    public void saveTo(ConfigHolder config) {
        SettingField all[];
        int count = (all = fields).length;
        for (int i = 0; i < count; i++) {
            SettingField field = all[i];
            field.save(config);
        }

    }
}
