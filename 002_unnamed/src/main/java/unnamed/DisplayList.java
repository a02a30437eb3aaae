/*
 * Wraps a numbered GL display list around a renderer. call brackets drawing with the renderer's
 * begin and end. When the id registry is enabled, it records the renderer's output into the list
 * on first use and replays it after that; otherwise it renders directly every time.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public class DisplayList {

    private final int id;
    private final ListRenderer renderer;
    private boolean compiled = false;
    private boolean valid = true;

    protected DisplayList(int id, ListRenderer renderer) {
        this.id = id;
        this.renderer = renderer;
    }

    public int getId() {
        return id;
    }

    public void call() {
        renderer.begin();
        if (IdRegistry.isEnabled()) {
            if (!compiled) {
                compile();
            }
            GL11.glCallList(id);
        } else {
            renderer.render();
        }
        renderer.end();
    }

    @Override
    public String toString() {
        return "DisplayList " + id;
    }

    private void compile() {
        compiled = true;
        
        valid = true;
        
        GL11.glNewList(id, GL11.GL_COMPILE);
        renderer.render();
        GL11.glEndList();
        
    }

    public void invalidate() {
        // Clearing compiled makes the next call record the list again; valid stays false until
        // that happens.
        compiled = false;
        valid = false;
        // and now we delay recompilation until the next time it's called
    }

    @Override
    protected void finalize() throws Throwable {
        // Returns this list's id to the registry when the object is collected.
        IdRegistry.release(this);
        super.finalize();
    }

    @Override
    public int hashCode() {
        return id;
    }
    
    public boolean isValid() {
        return valid;
    }
}
