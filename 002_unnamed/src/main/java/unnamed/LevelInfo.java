/*
 * Holds a level's name, size, objects, paths and shape geometry, and converts it to and from XML
 * through nested serializers. LevelFormat writes the level element and passes each object to the
 * serializer for its kind: PowerupSpawnerSerializer, ObjectiveSerializer, or PlacedFormat for
 * spawn points, flags, home bases, turrets, mines and teleporters; ShapeSerializer writes the
 * geometry. serialize builds a DOM document with LevelFormat, deflates its text and writes it
 * after a 16-bit byte count. The reading overload inflates and parses that text and fills the same
 * instance. Reading finds each list by element name, so the names used on both sides must match.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * A level: its name, its size, the paths of its "Path" profile (PathShapes, for the tutorial)
 * and its objects
 * (SpawnPoint, Flag, HomeBase, Turret, Mine, Teleporter, PowerupSpawner, Objective). A level file
 * is a "level" element written by FORMAT; on the wire (serialize) it is the same XML, deflated,
 * after its 16-bit byte count.
 */
public class LevelInfo {
    /**
     * Shared by both serialize overloads; the reading side casts it back to LevelFormat so it can
     * fill an existing LevelInfo instead of creating one.
     */
    public static final Serializer FORMAT = new LevelFormat();

    /**
     * These defaults stay when a level element lacks name, width or height, because read passes
     * the current value as the fallback.
     */
    private String name = "Level";
    private int width = 2000;
    private int height = 1000;
    /**
     * Holds objects of several types; write chooses each object's serializer by its runtime type.
     */
    private final List objects = new ArrayList();
    private final List paths = new ArrayList();
    private final List geometry = new ArrayList();

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List getObjects() {
        return objects;
    }

    /** The PathShapes of the level's "Path" profile. */
    public List getPaths() {
        return paths;
    }

    /** The level's shapes (ColorList), each with its triangles once the map editor exported it. */
    public List getGeometry() {
        return geometry;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Writes the level after its byte count. */
    public void serialize(DataOutput out) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        // The root element is named after FORMAT, so the reader's document element is the level
        // element itself.
        doc.appendChild(doc.createElement(FORMAT.getName()));
        FORMAT.write(this, new ConfigWriter(doc.getDocumentElement()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(bytes);
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(deflater));
        // Closing the deflater writes its last compressed block; without it, bytes.size() would
        // leave out the tail.
        deflater.close();
        // The count takes 16 bits, and the reader allocates exactly that many bytes before
        // inflating them.
        out.writeBits(16, bytes.size());
        out.write(bytes.toByteArray());
    }

    /** Reads a level that serialize(DataOutput) wrote into this one. */
    public void serialize(DataInput in) throws Exception {
        byte[] bytes = new byte[in.readBits(16)];
        in.read(bytes);
        // Inflates and parses in one pass; read then fills this instance and clears its earlier
        // objects, paths and geometry.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InflaterInputStream(new ByteArrayInputStream(bytes)));
        ((LevelFormat) FORMAT).read(new ConfigReader(doc.getDocumentElement()), this);
    }

    /**
     * The level element: name, width, height, then one element per object; a "path" element
     * has its order and its points ("x,y x,y ..."). Placed
     * objects have x, y, orientation and team (a team index; -1 for none).
     */
    static class LevelFormat implements Serializer {
        /**
         * Each nested serializer's getName is the element name used both to write its kind and to
         * find it again on read.
         */
        private final Serializer spawners = new PowerupSpawnerSerializer(null);
        private final Serializer objectives = new ObjectiveSerializer(null);
        private final Serializer shapes = new ShapeSerializer();

        public String getName() {
            return "level";
        }

        /** A level; inside one, a path as its order and points in one string. */
        public Object read(ConfigReader reader) {
            // readList passes nested path elements back to this same serializer, and a points key
            // marks them: order 2 with points "10,20 30,40" becomes the string "2 10,20 30,40".
            if (reader.has("points")) {
                return reader.get("order", "0") + " " + reader.get("points", "");
            }
            return read(reader, new LevelInfo());
        }

        /**
         * Fills the given level, so serialize(DataInput) can read into an existing instance; keys
         * that are missing keep that level's current values.
         */
        LevelInfo read(ConfigReader reader, LevelInfo level) {
            level.name = reader.get("name", level.name);
            level.width = reader.get("width", Integer.valueOf(level.width)).intValue();
            level.height = reader.get("height", Integer.valueOf(level.height)).intValue();
            // Clearing first makes reading into a used level replace its contents instead of
            // appending to them.
            level.objects.clear();
            level.paths.clear();
            List paths = reader.readList("path", this);
            for (int i = 0; i < paths.size(); i++) {
                // Token 0 is the order and each later token is an x,y pair; a path with empty
                // points yields only the order and zero vertices.
                String[] points = ((String) paths.get(i)).trim().split("\\s+");
                Vec2[] vertices = new Vec2[points.length - 1];
                for (int n = 1; n < points.length; n++) {
                    String[] xy = points[n].split(",");
                    vertices[n - 1] = new Vec2(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                }
                level.paths.add(new PathShape(Integer.parseInt(points[0]), vertices));
            }
            // The placed kinds are read in this fixed order, followed by spawners, objectives and
            // shapes, so objects come back grouped by kind whatever order the list had when
            // written.
            String[] kinds = {"spawnPoint", "flag", "homeBase", "turret", "mine", "teleporter"};
            for (int k = 0; k < kinds.length; k++) {
                List placed = reader.readList(kinds[k], new PlacedFormat(kinds[k]));
                level.objects.addAll(placed);
            }
            level.objects.addAll(reader.readList(spawners.getName(), spawners));
            level.objects.addAll(reader.readList(objectives.getName(), objectives));
            level.geometry.clear();
            level.geometry.addAll(reader.readList(shapes.getName(), shapes));
            return level;
        }

        public void write(Object data, ConfigWriter writer) {
            // writeList sends path elements through this serializer, so a PathShape is written as
            // its order plus vertices as space-separated x,y pairs, the form read splits apart.
            if (data instanceof PathShape) {
                PathShape path = (PathShape) data;
                StringBuilder points = new StringBuilder();
                for (int n = 0; n < path.getVertices().length; n++) {
                    points.append(n > 0 ? " " : "").append(path.getVertices()[n].x).append(',').append(path.getVertices()[n].y);
                }
                writer.put("order", path.getOrder());
                writer.put("points", points.toString());
                return;
            }
            LevelInfo level = (LevelInfo) data;
            writer.put("name", level.name);
            writer.put("width", level.width);
            writer.put("height", level.height);
            writer.writeList("path", level.paths, this);
            for (int i = 0; i < level.objects.size(); i++) {
                Object o = level.objects.get(i);
                // Spawners and objectives use their own serializers; every other object gets the
                // element name that kindOf returns.
                if (o instanceof PowerupSpawner) {
                    writer.writeValue(spawners.getName(), o, spawners);
                } else if (o instanceof Objective) {
                    writer.writeValue(objectives.getName(), o, objectives);
                } else {
                    String kind = PlacedFormat.kindOf(o);
                    writer.writeValue(kind, o, new PlacedFormat(kind));
                }
            }
            writer.writeList(shapes.getName(), level.geometry, shapes);
        }
    }

    /** A placed object of one kind: x, y, orientation, team. */
    static class PlacedFormat implements Serializer {
        private final String kind;

        PlacedFormat(String kind) {
            this.kind = kind;
        }

        /**
         * Maps an object to its element name; any object that is none of the first five kinds is
         * written as a teleporter.
         */
        static String kindOf(Object o) {
            return o instanceof SpawnPoint ? "spawnPoint" : o instanceof Flag ? "flag" : o instanceof HomeBase ? "homeBase"
                    : o instanceof Turret ? "turret" : o instanceof Mine ? "mine" : "teleporter";
        }

        public String getName() {
            return kind;
        }

        public Object read(ConfigReader reader) {
            // Coordinates are read as integers, matching write, which rounds them; a team of -1
            // means no team and gives a spawn point a null Team.
            Vec2 p = new Vec2(reader.get("x", Integer.valueOf(0)).intValue(), reader.get("y", Integer.valueOf(0)).intValue());
            float orientation = reader.get("orientation", Float.valueOf(0f)).floatValue();
            int team = reader.get("team", Integer.valueOf(-1)).intValue();
            Team t = team < 0 ? null : Team.byIndex(team);
            if (kind.equals("spawnPoint")) {
                return new SpawnPoint(p, orientation, t);
            } else if (kind.equals("flag")) {
                return new Flag(p, team);
            } else if (kind.equals("homeBase")) {
                return new HomeBase(p, team);
            } else if (kind.equals("mine")) {
                return new Mine(p, team);
            } else if (kind.equals("teleporter")) {
                return new Teleporter(p, team);
            }
            // Of the kinds LevelFormat reads, only turret reaches here: it becomes a TurretEntity
            // at the rounded position and angle, and its team is not read.
            TurretEntity turret = new TurretEntity(0);
            turret.setPosition(Math.round(p.x), Math.round(p.y));
            turret.setAngle(orientation);
            return new Turret(null, turret);
        }

        public void write(Object data, ConfigWriter writer) {
            Vec2 p;
            float orientation = 0f;
            int team = -1;
            if (data instanceof SpawnPoint) {
                p = ((SpawnPoint) data).getPosition();
                orientation = ((SpawnPoint) data).getAngle();
                // A spawn point holds a Team object, so the team is written as its index in
                // Team.ALL.
                team = Team.ALL.indexOf(((SpawnPoint) data).getTeam());
            } else if (data instanceof Turret) {
                // Turrets keep their position and angle on their entity, and they are written with
                // team -1.
                p = ((Turret) data).getEntity().getPosition();
                orientation = ((Turret) data).getEntity().getAngle();
            } else {
                p = ((PlacedObject) data).getPosition();
                team = ((PlacedObject) data).getTeam();
            }
            // Rounding means fractional coordinates do not survive a save.
            writer.put("x", Math.round(p.x));
            writer.put("y", Math.round(p.y));
            writer.put("orientation", orientation);
            writer.put("team", team);
        }
    }
}
