package unnamed;

import java.awt.Component;

/**
 * A component that shows a ConfigHolder's settings in its fields and applies the fields to one.
 */
public interface ComponentSlot
{

    public abstract void applyConfig(ConfigHolder holder);

    public abstract void showConfig(ConfigHolder holder);

    public abstract Component getComponent();
}
