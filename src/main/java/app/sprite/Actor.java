/*
 * Wraps a GameObject body in a sized game actor whose x and y name the centre of its width by
 * height box. Each constructor first resets the fields in initSize and then builds the body. It
 * points the body back at this actor, derives offsetX and offsetY from the body's intercept and
 * scale, places the body and adds it to world.composite.bodies. setPosition and getX/getY convert
 * between that centre and body.position through the same offsets, so each undoes the other.
 * destroy parks the body at negative infinity and takes it out of the world.
 */
package app.sprite;

import app.geometry.Vec2;

import org.json.JSONObject;

public class Actor {
            
    public World world;            
    public GameObject body;
    public float width;
    public float height;
    public float halfWidth;
    public float halfHeight;
    
    public float density;
    public String labelText;
    public String tag;
    public boolean enabled;
    /**
     * "Sprite" for an AnimatedSprite; the laser looks for sprites among the bodies.
     */
    public String type;
    /**
     * Written into the alpha slot of the sprite batch: 1 is fully shown.
     */
    public float alpha;
    /**
     * An enemy part is alive until it is parked off screen.
     */
    public boolean alive;
    public boolean visible;
    
    public float scaleX;
    public float scaleY;
    public float offsetX;
    public float offsetY;

    public Actor(World world, float x, float y, float width, float height) {
        initSize(world, width, height);
        
        this.body = new GameObject(x, y, width, height);
            
        body.setActor(this);
        // scaleX is intercept.x as a fraction of the width, and offsetX turns it back into a
        // distance. Example: intercept.x 20 on a body 40 wide with scale.x 1 gives scaleX 0.5 and
        // offsetX 20, which equals halfWidth, so getX then equals body.position.x.
        scaleX = body.intercept.x / Math.abs(body.scale.x * this.width);
        scaleY = body.intercept.y / Math.abs(body.scale.y * this.height);
        offsetX = scaleX * this.width;
        offsetY = scaleY * this.height;
        
        this.setPosition(x, y);
        this.world.composite.bodies.add(body);
    }        
    
    public Actor(World world, float x, float y, float width, float height, JSONObject data, String label) {
        initSize(world, width, height);        
        
        // The body's shape comes from the entry of data named by label; width and height only size
        // the actor.
        this.body = new GameObject(x, y, data, label);
            
        body.setActor(this);
        scaleX = body.intercept.x / Math.abs(body.scale.x * this.width);
        scaleY = body.intercept.y / Math.abs(body.scale.y * this.height);
        offsetX = scaleX * this.width;
        offsetY = scaleY * this.height;        
                        
        this.setPosition(x, y);
        this.world.composite.bodies.add(body);
    }
            
    public void destroy() {
        setPosition(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        world.composite.bodies.remove(body);
        this.setEnabled(false);
        this.setSensor(false);            
    }        
    
    /**
     * With offsetY equal to halfHeight, these edges lie halfHeight either side of body.position.y.
     * For example, y 100 and height 40 give top 80 and bottom 120.
     */
    public float getBottom() {
        return body.position.y - offsetY + height;
    }
    
    public float getLeft() {
        return body.position.x - offsetX;
    }
    
    public float getRight() {
        return body.position.x - offsetX + width;
    }
    
    public float getTop() {
        return body.position.y - offsetY;            
    }

    /**
     * Inverse of setPosition: after setPosition(x, y), getX returns x, because both use the same
     * halfWidth and offsetX with opposite signs.
     */
    public float getX() {
        return body.position.x + halfWidth - offsetX;
    }
    
    public float getY() {
        return body.position.y + halfHeight - offsetY;            
    }
    
    public void moveX(float displacement) {
        // The net effect is body.position.x + displacement. The y position is unchanged. It goes
        // through setPosition, so an actor that moves parts of its own along moves them too.
        setPosition(getX() + displacement, getY());
    }

    /**
     * Called once a frame by whoever owns the actor; a plain actor has nothing to update.
     */
    public void update(float delta) {
    }
    
    /**
     * final because the constructors call it before the body exists; scale and offset start at 0.5
     * and 0 and are replaced once the body is built.
     */
    public final void initSize(World world, float width, float height) {
        this.world = world;
        this.width = width;
        this.height = height;            
        halfWidth = Math.abs(this.width / 2);
        halfHeight = Math.abs(this.height / 2);            
        density = 1;
        labelText = "";
        tag = "";
        enabled = true;
        type = "Actor";
        alpha = 1;
        alive = true;
        visible = true;
            
        scaleX = 0.5f;
        scaleY = 0.5f;
        offsetX = 0.0f;
        offsetY = 0.0f;            
    }        

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;            
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLabel(String label) {
        this.labelText = label;
        body.label = label;
        // body.parts holds the body itself first, so this loop sets body.label again along with
        // every part's label.
        for (int i = 0; i < body.parts.size(); i++) {
            body.parts.get(i).label = label;
        }            
    }
    
    public void setPosition(float x, float y) {                        
        // translate moves every part by the same delta, so the whole body follows. Example:
        // halfWidth 20 and offsetX 20 put body.position.x exactly at x.
        body.translate(new Vec2(x - this.halfWidth + offsetX, y - this.halfHeight + offsetY));
    }
    
    public void setPosition(Vec2 position) {
        setPosition(position.x, position.y);
    }
    
    public void setCollisionListener(GameObject.CollisionListener listener) {
        body.collisionListener = listener;
        for (int i = 0; i < body.parts.size(); i++) {
            GameObject part = body.parts.get(i);
            part.collisionListener = listener;
        }
    }
    
    public void setSensor(boolean isSensor) {
        // Only density changes here: 1 for a sensor, 0 otherwise; the body's own sensor flag is
        // left as it is.
        if (isSensor) {
            density = 1;
        } else {
            density = 0;
        }
    }
    
    @Override
    public void finalize() throws Throwable {
        super.finalize(); 
        destroy();
    }
}
