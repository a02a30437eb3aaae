/*
 * Maps each wrap mode to its GL11 texture wrap constant.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public enum WrapMode {
    CLAMP(GL11.GL_CLAMP),
    REPEAT(GL11.GL_REPEAT);

    public final int glValue;

    WrapMode(int glValue) {
        this.glValue = glValue;
    }
}
