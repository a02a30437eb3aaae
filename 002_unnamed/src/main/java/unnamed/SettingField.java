package unnamed;

/**
 * One setting of a server config as the host screen edits it: a label, a description, the
 * rules its text must pass, and the value it reads from and writes to a ConfigHolder.
 */
public abstract class SettingField {
    protected Object value;
    private final String description;
    private final String label;
    private final Validator[] validators;

    public SettingField(String description, String label, Validator... validators) {
        this.description = description;
        this.label = label;
        this.validators = validators;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Takes the text as the value when every rule passes; else keeps the value and returns the
     * message of the first rule that failed.
     */
    public String setText(String text) {
        for (int i = 0; i < validators.length; i++) {
            String message = validators[i].check(text);
            if (message != null) {
                return message;
            }
        }
        value = text;
        parseValue(text);
        return null;
    }

    protected void parseValue(String valueString) {
    }

    protected abstract void readFrom(ConfigHolder model);

    protected abstract void writeTo(ConfigHolder model);

    public void load(ConfigHolder model) {
        readFrom(model);
    }

    public void save(ConfigHolder model) {
        writeTo(model);
    }
}
