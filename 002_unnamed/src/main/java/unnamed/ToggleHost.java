package unnamed;

/**
 * Something shown on and off: a ToggleOption flips enabled each time its duration runs out.
 */
public class ToggleHost {
    boolean enabled;
}
