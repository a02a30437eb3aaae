package unnamed;

/**
 * Built by ServerSettingsForm but not among its fields; ServerConfig has no remote console.
 */
class RemoteConsoleEnabledField extends ConfigurableOption {
    RemoteConsoleEnabledField(ServerSettingsForm form, String description, String label, Validator[] validators) {
        super(form, description, label, validators);
    }
}
