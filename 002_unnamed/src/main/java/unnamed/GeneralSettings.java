/*
 * Holds four on/off display options, with splash, damage numbers and the automatic minimap on and
 * team recolouring off by default; read and write move them to and from the configuration under
 * fixed keys.
 */
package unnamed;

/**
 * General options: the splash at start, recolouring teams, damage numbers and showing the minimap
 * by itself.
 */
public class GeneralSettings {
    boolean splashEnabled = true;
    boolean teamRecolor;
    boolean damageShown = true;
    boolean minimapAutoShown = true;

    public boolean isSplashEnabled() {
        return splashEnabled;
    }

    public boolean isTeamRecolor() {
        return teamRecolor;
    }

    public boolean isDamageShown() {
        return damageShown;
    }

    public boolean isMinimapAutoShown() {
        return minimapAutoShown;
    }

    void read(ConfigReader in) {
        // Each key falls back to the field's current value, so a missing key keeps the default or
        // what was read before; the splash option is stored under "splash", not its field name.
        splashEnabled = in.get("splash", Boolean.valueOf(splashEnabled)).booleanValue();
        teamRecolor = in.get("teamRecolor", Boolean.valueOf(teamRecolor)).booleanValue();
        damageShown = in.get("damageShown", Boolean.valueOf(damageShown)).booleanValue();
        minimapAutoShown = in.get("minimapAutoShown", Boolean.valueOf(minimapAutoShown)).booleanValue();
    }

    void write(ConfigWriter out) {
        out.put("splash", splashEnabled);
        out.put("teamRecolor", teamRecolor);
        out.put("damageShown", damageShown);
        out.put("minimapAutoShown", minimapAutoShown);
    }
}
