/*
 * A ServerConfigField tied to NAME, passing on the form, both texts and a single validator.
 */
package unnamed;

class ServerNameField extends ServerConfigField {
    ServerNameField(ServerSettingsForm form, String description, String label, Validator validator) {
        super(form, NAME, description, label, validator);
    }
}
