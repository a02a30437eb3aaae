/*
 * Holds a named, labelled block of bytes through plain getters and setters; the array is kept and
 * returned as given, and SERIALIZER is one shared AttachmentCodec.
 */
package unnamed;

public class Attachment {
  public static final Command SERIALIZER = new AttachmentCodec();

  private String name;

  private String label;

  private byte[] data;

  public String getName() {
    return name;
  }

  public void setName(final String fileName) {
    name = fileName;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(final String label) {
    this.label = label;
  }

  public byte[] getData() {
    return data;
  }

  public void setData(final byte[] data) {
    this.data = data;
  }
}
