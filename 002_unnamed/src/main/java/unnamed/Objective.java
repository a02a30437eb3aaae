package unnamed;

/**
 * A goal marked in a level: where it is, which way it faces, its name and its description.
 */
public class Objective {
    private final Vec2 position = new Vec2();
    private float orientation;
    private String name = "Objective";
    private String description = "";

    public Vec2 getPosition() {
        return position;
    }

    public void setPosition(int x, int y) {
        position.set(x, y);
    }

    public float getOrientation() {
        return orientation;
    }

    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
