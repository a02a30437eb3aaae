package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the keyed values that ConfigWriter wrote. A missing key, or one whose text does not
 * parse, yields the given default.
 */
public class ConfigReader {
    private final Element element;

    public ConfigReader(Element element) {
        this.element = element;
    }

    private Element child(String key) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(key)) {
                return (Element) n;
            }
        }
        return null;
    }

    public boolean has(String key) {
        return child(key) != null;
    }

    public String get(String key, String def) {
        Element child = child(key);
        return child == null ? def : child.getTextContent();
    }

    public Integer get(String key, Integer def) {
        try {
            return Integer.valueOf(get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public Float get(String key, Float def) {
        try {
            return Float.valueOf(get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public Boolean get(String key, Boolean def) {
        String text = get(key, (String) null);
        return text == null ? def : Boolean.valueOf(text.trim());
    }

    /**
     * Reads a nested object written by ConfigWriter.writeValue; null if the key is missing.
     */
    public Object readValue(String key, Serializer serializer) {
        Element child = child(key);
        return child == null ? null : serializer.read(new ConfigReader(child));
    }

    /** Every child element named key, each read by the serializer. */
    public List readList(String key, Serializer serializer) {
        List list = new ArrayList();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(key)) {
                list.add(serializer.read(new ConfigReader((Element) n)));
            }
        }
        return list;
    }

    /** A value written by ConfigWriter.put(key, value, serializer); def if the key is missing. */
    public <T> T get(String key, Serializer serializer, T def) {
        return has(key) ? (T) readValue(key, serializer) : def;
    }
}
