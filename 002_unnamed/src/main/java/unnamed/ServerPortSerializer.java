package unnamed;

/**
 * Reads and writes a ServerPort under the key "port". A missing port keeps the default.
 */
class ServerPortSerializer implements Serializer {

    public String getName() {
        return "ServerPort";
    }

    public Object read(ConfigReader reader) {
        ServerPort port = new ServerPort();
        port.setPort(reader.get("port", Integer.valueOf(port.getPort())).intValue());
        return port;
    }

    public void write(Object data, ConfigWriter writer) {
        writer.put("port", ((ServerPort) data).getPort());
    }
}
