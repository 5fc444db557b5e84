package collision;

import app.sprite.World;
import app.sprite.GameObject;

import java.util.List;

/**
 * Hands out collision categories and holds the bodies of one world. The bodies are the list the
 * world's engine steps, so a body added here is moved and tested from the next frame on.
 */
public class IdAllocator {

    /**
     * 1 is the default category of every body, so the first category handed out is 2.
     */
    public static int lastCategory = 1;

    public final List<GameObject> bodies;

    public IdAllocator(World owner, Listener listener) {
        // Shared, not copied: adding to bodies adds to owner.engine.nodes.
        this.bodies = owner.engine.nodes;
    }

    /**
     * A new single-bit category each call: 2, 4, 8 and so on.
     */
    public static synchronized int next() {
        // Static, so shared by all worlds; call k returns 1 << k, the 31st gives Integer.MIN_VALUE
        // and the 32nd gives 0, which no mask accepts.
        lastCategory <<= 1;
        return lastCategory;
    }

    /**
     * Marks the world that owns a body list.
     */
    public interface Listener {
    }
}
