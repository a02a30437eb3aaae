/*
 * Reads and writes a settings object as an XML document whose root element carries the
 * serializer's name. Load parses the file, checks that root name and passes the root to the
 * serializer's read. Save builds a new document, lets the serializer fill the root, creates the
 * parent directories and writes the result indented. Checked exceptions are wrapped with the
 * file's path.
 */
package unnamed;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Loads and saves a settings object as an XML file through its Serializer. The root element is
 * named by Serializer.getName(). Failures are thrown unchecked.
 */
public class SettingsSaver {

    /**
     * Only the static methods are used, so no instance can be made.
     */
    private SettingsSaver() {
    }

    public static Object load(File file, Serializer serializer) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            Element root = doc.getDocumentElement();
            // A file whose root element has another name fails here, before the serializer reads
            // anything.
            if (!root.getNodeName().equals(serializer.getName())) {
                throw new IllegalStateException("expected <" + serializer.getName() + "> in " + file
                        + ", found <" + root.getNodeName() + ">");
            }
            return serializer.read(new ConfigReader(root));
        } catch (RuntimeException e) {
            // Runtime exceptions, including the IllegalStateException above, pass through
            // unwrapped.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("failed to load " + file, e);
        }
    }

    public static void save(File file, Object data, Serializer serializer) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(serializer.getName());
            doc.appendChild(root);
            serializer.write(data, new ConfigWriter(root));
            // The absolute form gives a bare name such as "options.xml" a parent, the working
            // directory, so dir is null only for a root path.
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            // The indented output keeps the file readable when opened by hand.
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(file));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("failed to save " + file, e);
        }
    }
}
