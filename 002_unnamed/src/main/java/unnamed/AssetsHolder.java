package unnamed;

/**
 * The assets of a loaded level the HUD draws with.
 */
public class AssetsHolder {

    public Font2 getFont(FontIds id) {
        return Font2.get(id);
    }
}
