/*
 * Setting field whose value passes straight through: parseValue does nothing extra, writeTo copies
 * the current value into the model, and readFrom copies the model's value back.
 */
package unnamed;

class ConfigurableOption extends SettingField {
    final ServerSettingsForm owner;

    ConfigurableOption(ServerSettingsForm form, String option, String prettyOption, final Validator... constraints) {
        super( option, prettyOption, constraints);
        this.owner = form;
    }
    @Override
    protected void parseValue(String valueString) {
        // nothing special to be done
    }
    @Override
    protected void writeTo(ConfigHolder model) {
        model.setValue( value);
    }
    @Override
    protected void readFrom(ConfigHolder model) {
        value = model.getValue();
    }
}
