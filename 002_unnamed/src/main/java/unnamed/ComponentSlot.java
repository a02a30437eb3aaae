package unnamed;

import java.awt.Component;

/**
 * A component notified when it is attached to or detached from a ConfigHolder.
 */
public interface ComponentSlot
{

    public abstract void onAttach(ConfigHolder holder);

    public abstract void onDetach(ConfigHolder holder);

    public abstract Component getComponent();
}
