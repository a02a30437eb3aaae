/*
 * A server settings field for MAX_PLAYERS, passing its other arguments to ServerConfigField.
 */
package unnamed;

class MaxPlayersField extends ServerConfigField {
    MaxPlayersField(ServerSettingsForm form, String description, String label, Validator validator) {
        super(form, MAX_PLAYERS, description, label, validator);
    }
}
