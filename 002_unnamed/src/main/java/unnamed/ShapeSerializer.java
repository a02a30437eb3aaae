/*
 * Converts a ColorList to and from XML, storing its points as "point" entries and its triangle
 * indices as one space-separated "triangles" value. Write leaves the value out when triangles is
 * null, and read leaves triangles unset when it is absent. A shape without triangles is saved and
 * loaded back the same way.
 */
package unnamed;

import java.util.StringTokenizer;

/**
 * A shape of a level (ColorList): its points, then its triangles as outline indices, three a
 * triangle, separated by spaces.
 */
class ShapeSerializer implements Serializer {
    public String getName() {
        return "shape";
    }

    public Object read(ConfigReader reader) {
        ColorList shape = new ColorList(reader.readList("point", ColoredPoint.SERIALIZER));
        if (reader.has("triangles")) {
            // The array is sized by countTokens, so "0 1 2 2 3 0" gives six indices, two
            // triangles; a token that is not a number throws NumberFormatException.
            StringTokenizer tokens = new StringTokenizer(reader.get("triangles", ""));
            shape.triangles = new int[tokens.countTokens()];
            for (int i = 0; i < shape.triangles.length; i++) {
                shape.triangles[i] = Integer.parseInt(tokens.nextToken());
            }
        }
        return shape;
    }

    public void write(Object data, ConfigWriter writer) {
        ColorList shape = (ColorList) data;
        writer.writeList("point", shape.getPoints(), ColoredPoint.SERIALIZER);
        if (shape.triangles != null) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < shape.triangles.length; i++) {
                text.append(i > 0 ? " " : "").append(shape.triangles[i]);
            }
            writer.put("triangles", text.toString());
        }
    }
}
