/*
 * Owns one ControlConfig and one DebugKeys instance and moves the ControlConfig bindings to and
 * from the options store. getAll gathers the sets by reflection, and read and write walk that
 * list, keying each set through key(). DebugKeys is not part of the list, so its binding is
 * neither read nor written here.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The key bindings in use, kept in options.xml: each control as "TYPE:code" entries, comma
 * separated, under the name of its ControlConfig field.
 */
public class ControlSettings {
    private final ControlConfig bindings = new ControlConfig();
    private final DebugKeys debugKeys = new DebugKeys();

    public ControlConfig getBindings() {
        return bindings;
    }

    public DebugKeys getDebugKeys() {
        return debugKeys;
    }

    /** The controls in the order ControlConfig declares them. */
    public List getAll() {
        List all = new ArrayList();
        Field[] fields = ControlConfig.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                // The type must match exactly, so the confirmKeys and spawnKeys List fields are
                // skipped.
                if (fields[i].getType() == BindingSet.class) {
                    all.add(fields[i].get(bindings));
                }
            } catch (IllegalAccessException e) {
                // Only public fields are read, so this is not expected to happen; if it does, it
                // surfaces unchecked.
                throw new IllegalStateException(e);
            }
        }
        return all;
    }

    private static String key(BindingSet set) {
        return "key" + set.getName().replace(" ", "");
    }

    void read(ConfigReader in) {
        List all = getAll();
        for (int i = 0; i < all.size(); i++) {
            BindingSet set = (BindingSet) all.get(i);
            String text = in.get(key(set), (String) null);
            // With no stored entry, the set keeps the default key from its constructor.
            if (text == null) {
                continue;
            }
            // Refills the existing list instead of replacing the set, so every holder of this
            // BindingSet sees the new keys.
            set.getBindings().clear();
            String[] entries = text.split(",");
            for (int j = 0; j < entries.length; j++) {
                String[] parts = entries[j].split(":");
                // A malformed entry (an unknown type name, a non-number, or a missing colon)
                // throws out of read, and sets handled earlier in the loop stay changed.
                set.getBindings().add(new KeyBinding(BindingType.valueOf(parts[0]), Integer.parseInt(parts[1])));
            }
        }
    }

    void write(ConfigWriter out) {
        List all = getAll();
        for (int i = 0; i < all.size(); i++) {
            BindingSet set = (BindingSet) all.get(i);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < set.getBindings().size(); j++) {
                KeyBinding binding = (KeyBinding) set.getBindings().get(j);
                // Gives "TYPE:code" entries with a comma before every one but the first; the type
                // is written in its string form, which read parses back with valueOf.
                text.append(j == 0 ? "" : ",").append(binding.getType()).append(':').append(binding.getKeyCode());
            }
            out.put(key(set), text.toString());
        }
    }
}
