/*
 * Serializer named ResourceConfig that reads and writes ResourceData as a version value and a
 * resources list. It uses the same keys and codecs in both directions, so written output reads
 * back the same way.
 */
package unnamed;

class ResourceConfigSerializer implements Serializer {
    ResourceConfigSerializer() {
    }

    public String getName() {
        return "ResourceConfig";
    }

    public ResourceData read(ConfigReader reader) {
        ResourceData data = new ResourceData();
        data.version = (ConfigVersion) reader.readValue("version", ConfigVersion.FORMAT);
        data.resources = reader.readList("resources", ResourceList.CODEC);
        return data;
    }

    public void write(ResourceData data, ConfigWriter writer) {
        writer.writeValue("version", data.version, ConfigVersion.FORMAT);
        writer.writeList("resources", data.resources, ResourceList.CODEC);
    }

    public void write(Object data, ConfigWriter writer) {
        // Any object other than a ResourceData throws ClassCastException here.
        write((ResourceData) data, writer);
    }
}
