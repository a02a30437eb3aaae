package unnamed;

/**
 * A named command typed in the chat box or the console, e.g. "/whisper": invoke checks the typed
 * arguments against the command's arguments, then execute runs it.
 */
public abstract class ChatChannel {
    private final String name;
    private CommandArgument[] arguments = new CommandArgument[0];

    public ChatChannel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setArguments(CommandArgument[] arguments) {
        this.arguments = arguments;
    }

    public String getUsage() {
        return usage();
    }

    private String usage() {
        StringBuilder usage = new StringBuilder(name);
        for (int i = 0; i < arguments.length; i++) {
            usage.append(" <").append(arguments[i].getName()).append('>');
        }
        return usage.toString();
    }

    public String getDescription() {
        return null;
    }

    /** An option's default value as typed; null for a command that is no option. */
    public String getDefault() {
        return null;
    }

    /** An option's current value as typed; null for a command that is no option. */
    public String getCurrent() {
        return null;
    }

    /**
     * An option typed without arguments tells its value. Otherwise each argument must take its
     * typed value, or the command is refused.
     */
    protected void invoke(CommandResponder responder, String... args) {
        if (args.length == 0 && getCurrent() != null) {
            responder.respond(responder.getPrefix() + name + " = " + getCurrent() + " (default " + getDefault() + ")", true);
            return;
        }
        if (args.length != arguments.length) {
            responder.respond(responder.getErrorPrefix() + "Usage: " + usage(), false);
            return;
        }
        for (int i = 0; i < args.length; i++) {
            if (!arguments[i].setValue(responder, args[i])) {
                return;
            }
        }
        execute(responder, args);
    }

    protected abstract void execute(CommandResponder responder, String... args);
}
