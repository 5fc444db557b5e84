/*
 * Base for a game world: it holds the engine and the body registry, and leaves stepping time to
 * subclasses.
 */
package app.sprite;

import collision.Engine;
import collision.IdAllocator;

public abstract class World implements IdAllocator.Listener {
    public final Engine engine;
    public IdAllocator composite;
    
    public World(Engine engine) {
        this.engine = engine;
        this.composite = new IdAllocator(this, this);
    }        
    
    public abstract void step(float deltaTime);
}
