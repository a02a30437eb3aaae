package unnamed;

/**
 * A yes/no command argument: the value is Boolean.TRUE for the first label or "true", FALSE for
 * the second label or "false".
 */
public class StringOption extends EnumOption {
    private final String trueLabel;
    private final String falseLabel;

    public StringOption(String name, String description, String trueLabel, String falseLabel) {
        super(name, description, null, null);
        this.trueLabel = trueLabel;
        this.falseLabel = falseLabel;
    }

    @Override
    protected Choice[] createOptions() {
        return new Choice[]{new Choice(Boolean.TRUE, trueLabel), new Choice(Boolean.FALSE, falseLabel)};
    }
}
