/*
 * Moves one ServerConfig setting between the model and a form field: readFrom puts the setting
 * chosen by key into value, and writeTo parses the field's text back into that same setting.
 */
package unnamed;

/**
 * A setting of the hosted server's ServerConfig, picked by key.
 */
class ServerConfigField extends ConfigurableOption {
    /**
     * The keys index the array built in readFrom, so their order must match its order.
     */
    static final int NAME = 0, PORT = 1, MAX_PLAYERS = 2, SECRET_CODE = 3, MIN_LEVEL = 4, MAX_LEVEL = 5, LISTED = 6;
    private final int key;

    ServerConfigField(ServerSettingsForm form, int key, String description, String label, Validator... validators) {
        super(form, description, label, validators);
        this.key = key;
    }

    @Override
    protected void readFrom(ConfigHolder model) {
        ServerConfig s = model.getServer();
        value = new Object[] { s.name, s.port, s.maxPlayers, s.secretCode, s.minLevel, s.maxLevel, s.listed }[key];
    }

    @Override
    protected void writeTo(ConfigHolder model) {
        ServerConfig s = model.getServer();
        String text = getText();
        switch (key) {
        case NAME: s.name = text; break;
        case PORT: s.port = Integer.parseInt(text); break;
        case MAX_PLAYERS: s.maxPlayers = Integer.parseInt(text); break;
        case SECRET_CODE: s.secretCode = text; break;
        case MIN_LEVEL: s.minLevel = Integer.parseInt(text); break;
        case MAX_LEVEL: s.maxLevel = Integer.parseInt(text); break;
        // Every other key lands here and is treated as LISTED; parseBoolean yields true only for
        // "true" in any case.
        default: s.listed = Boolean.parseBoolean(text);
        }
    }
}
