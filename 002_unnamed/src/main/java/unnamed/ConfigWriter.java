package unnamed;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Writes keyed values of a settings object as child elements of one XML element
 * (see SettingsSaver). A value is stored as the text of an element named after its key.
 */
public class ConfigWriter {
    private final Element element;

    public ConfigWriter(Element element) {
        this.element = element;
    }

    public void put(String key, Object value) {
        Element child = element.getOwnerDocument().createElement(key);
        if (value != null) {
            child.setTextContent(String.valueOf(value));
        }
        element.appendChild(child);
    }

    public void put(String key, int value) {
        put(key, Integer.valueOf(value));
    }

    public void put(String key, float value) {
        put(key, Float.valueOf(value));
    }

    public void put(String key, boolean value) {
        put(key, Boolean.valueOf(value));
    }

    /**
     * Writes a nested object under key with its own serializer.
     */
    public void writeValue(String key, Object value, Serializer serializer) {
        Element child = element.getOwnerDocument().createElement(key);
        element.appendChild(child);
        if (value != null) {
            serializer.write(value, new ConfigWriter(child));
        }
    }

    /** One child element named key per value, each written by the serializer. */
    public void writeList(String key, List values, Serializer serializer) {
        for (int i = 0; i < values.size(); i++) {
            writeValue(key, values.get(i), serializer);
        }
    }

    /** A value in the serializer's own form; ConfigReader.get(key, serializer, def) reads it. */
    public void put(String key, Object value, Serializer serializer) {
        writeValue(key, value, serializer);
    }
}
