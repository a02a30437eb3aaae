/*
 * Reads and writes a ColoredPoint as the config values x, y and color. x and y default to 0, and
 * color defaults to ffffffff.
 */
package unnamed;

import java.awt.Color;

/**
 * A ColoredPoint: x, y and its colour as AARRGGBB in hex.
 */
class PointSerializer implements Serializer {
    public String getName() {
        return "point";
    }

    public Object read(ConfigReader reader) {
        // Parsed as a long because ffffffff is beyond int range. The cast then turns it into -1,
        // with all four channels at 255.
        Color2 color = new Color2((int) Long.parseLong(reader.get("color", "ffffffff"), 16));
        return new ColoredPoint(reader.get("x", Float.valueOf(0f)).floatValue(), reader.get("y", Float.valueOf(0f)).floatValue(), color);
    }

    public void write(Object data, ConfigWriter writer) {
        ColoredPoint p = (ColoredPoint) data;
        Color2 c = p.getColor();
        writer.put("x", p.x);
        writer.put("y", p.y);
        // getRGB puts alpha in the highest byte, which matches the AARRGGBB form read back.
        writer.put("color", Integer.toHexString(new Color(c.red, c.green, c.blue, c.alpha).getRGB()));
    }
}
