/*
 * Command argument that holds a password exactly as given; setValue accepts any string, null
 * included, and always reports success.
 */
package unnamed;

class PasswordOption extends CommandArgument {
    private String password;

    public PasswordOption() {
        super("Password", "Enter the password to gain remote adminstration rights.");
    }

    public String getPassword() {
        return this.password;
    }

    @Override
    public Choice[] getChoices(String current) {
        // Returns the inherited choices field.
        return choices;
    }

    @Override
    public boolean setValue(CommandResponder responder, String arg) {
        this.password = arg;
        return true;
    }
}
