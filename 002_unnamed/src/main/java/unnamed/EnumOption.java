/*
 * Holds a command argument's current value out of a fixed array of values. Listing the choices and
 * parsing a typed argument both rebuild the Choice array through createOptions, so a subclass that
 * overrides it changes the labels used for both.
 */
package unnamed;

/**
 * A command argument that takes one of a set of values, typed by its label or its name.
 */
public abstract class EnumOption extends CommandArgument {
    private final Object[] values;
    protected Object value;

    public EnumOption(String name, String description, Object[] values, Object value) {
        super(name, description);
        this.values = values;
        this.value = value;
    }

    /** One choice per value, labelled with its name. */
    protected Choice[] createOptions() {
        Choice[] options = new Choice[values.length];
        for (int i = 0; i < values.length; i++) {
            options[i] = new Choice(values[i], String.valueOf(values[i]));
        }
        return options;
    }

    @Override
    public Choice[] getChoices(String current) {
        return createOptions();
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean setValue(CommandResponder responder, String arg) {
        // Matching ignores case and compares the argument with each label and with the value's
        // text. The first match wins. Without a match, the value stays unchanged and every label
        // is listed, for example "Parameter x must be one of: Low, High. med is not one of them".
        Choice[] options = createOptions();
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < options.length; i++) {
            if (options[i].getLabel().equalsIgnoreCase(arg)
                    || String.valueOf(options[i].getValue()).equalsIgnoreCase(arg)) {
                value = options[i].getValue();
                return true;
            }
            labels.append(i == 0 ? "" : ", ").append(options[i].getLabel());
        }
        responder.respond(responder.getErrorPrefix() + "Parameter " + getName() + " must be one of: "
                + labels + ". " + arg + " is not one of them", false);
        return false;
    }
}
