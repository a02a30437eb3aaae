package unnamed;

/**
 * What the login service lets the user do in a session; it restricts nothing so far.
 */
public class Permissions {

    public boolean canChat() {
        return true;
    }
}
