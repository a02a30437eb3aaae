package unnamed;

/**
 * Handler exposing a View, attached to and detached from a GameInstance.
 */
public interface ViewHandler extends Handler {
    
    View getView();

    void attach(GameInstance context);

    void detach(GameInstance context);
    
}
