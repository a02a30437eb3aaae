package unnamed;

/**
 * Hears the validation responses of a session.
 */
public interface ChatListener2 {

    void onMessage(Address address, ValidationResponse response);
}
