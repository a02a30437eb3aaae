/*
 * Command argument that parses its text as an int and reports failures to the responder.
 */
package unnamed;

public class IntegerOption extends CommandArgument {
    private int value;

    public IntegerOption(String name, String description) {
        super(name, description);
    }

    @Override
    public Choice[] getChoices(String current) {
        return null;
    }

    @Override
    public boolean setValue(CommandResponder responder, String arg) {
        // On failure the responder gets the message, false is returned, and the earlier value (0
        // at first) is kept.
        try {
            this.value = Integer.parseInt(arg);
            return true;
        } catch (NumberFormatException e) {
            responder.respond(new StringBuilder("Parameter ").append(getName()).append(" must be an integer. ").append(arg).append(" is not a valid integer").toString(), false);
            return false;
        }
    }

    public int getValue() {
        return this.value;
    }
}
