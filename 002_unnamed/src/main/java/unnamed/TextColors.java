package unnamed;

/**
 * Colour codes of kinds of HUD text; each prints as its colour code.
 */
public enum TextColors {
    XP(new Color2(0.4f, 1f, 0.4f, 1f));

    private final String code;

    TextColors(Color2 color) {
        this.code = ColorCode.toCode(color);
    }

    @Override
    public String toString() {
        return code;
    }
}
