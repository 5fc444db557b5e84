package app.geometry;

public class Rect {
    public Vec2 position;
    public float width;
    public float height;


    public Rect(float x, float y, float width, float height) {
        this.position = new Vec2(x, y);
        this.width = width;
        this.height = height;
    }
    
    /**
     * return a new rectangle instance of the passed dimension, translated by (dx, dy)
     * @param rect
     * @param dx X point offset
     * @param dy Y point offset
     * @return new rectangle instance
     */
    public static Rect translated(final Rect rect, float dx, float dy) {
        // Copies into a fresh Vec2, so moving the result never changes the source rect (e.g. (1,2)
        // moved by (3,-1) gives (4,1)).
        Rect target = new Rect(rect.position.x, rect.position.y, rect.width, rect.height);
        target.position.x += dx;
        target.position.y += dy;
        return target;
    }
}
