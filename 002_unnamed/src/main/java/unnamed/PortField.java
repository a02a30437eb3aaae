/*
 * A server settings form field bound to the PORT setting; everything else passes through to
 * ServerConfigField.
 */
package unnamed;

class PortField extends ServerConfigField {
    PortField(ServerSettingsForm form, String description, String label, Validator validator) {
        super(form, PORT, description, label, validator);
    }
}
