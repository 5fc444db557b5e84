package app.geometry;

import android.opengl.GLSurfaceView;

import java.util.List;

/**
 * Collision bounding rectangle/box
 */
public class BoundingBox
{
    /**
     * min and max hold Vertex objects when t is 0; when t is 1, min holds a GLSurfaceView and max
     * stays null.
     */
    public Object min;
    public Object max;
    public final int t;
    
    public BoundingBox(float x1, float y1, float x2, float y2) {
        super();
        this.t = 0;
        this.min = new Vertex(x1,y1);
        this.max = new Vertex(x2,y2);
    }

    public BoundingBox(GLSurfaceView view) {
        super();
        this.t = 1;
        this.min = view;
    }
    
    public BoundingBox(List collection) {
        super();
        this.t = 0;
        this.min = new Vertex(0, 0);
        this.max = new Vertex(0, 0);
        // Zero vertices are placeholders for updateBounds, which overwrites them.
        updateBounds(collection, null);
    }
    
    @Override
    public String toString() {
        switch (this.t) {
            case 1:
            default:
                break;
                
            case 0:
                return "MIN x: " + ((Vertex)this.min).x + ", y: " + ((Vertex)this.min).y + " | MAX x: " + ((Vertex)this.max).x + ", y: " + ((Vertex)this.max).y; 
        }
        
        return super.toString();
    }

    public static boolean intersects(BoundingBox a, BoundingBox b)
    {
        // Inclusive on every edge, so boxes that only touch count as intersecting; only valid for
        // t 0 boxes.
        return (((Vertex)a.min).x <= ((Vertex)b.max).x && ((Vertex)a.max).x >= ((Vertex)b.min).x) && ((Vertex)a.max).y >= ((Vertex)b.min).y && ((Vertex)a.min).y <= ((Vertex)b.max).y;
    }

    /**
     * Only valid for t 1 boxes; on a t 0 box the cast throws ClassCastException.
     */
    public int getHeight2() {
        return ((GLSurfaceView)this.min).getHeight();
    }
    
    public int getWidth2() {
        return ((GLSurfaceView)this.min).getWidth();
    }
    
    /**
     * Starts from infinities, so an empty list leaves min at +infinity and max at -infinity.
     */
    public void updateBounds(List<Vertex> points, Vec2 centroid) {
        ((Vertex)this.min).x = Float.POSITIVE_INFINITY;
        ((Vertex)this.max).x = Float.NEGATIVE_INFINITY;
        ((Vertex)this.min).y = Float.POSITIVE_INFINITY;
        ((Vertex)this.max).y = Float.NEGATIVE_INFINITY;

        for (int i = 0; i < points.size(); i++) {
            Vertex wall1 = (Vertex)points.get(i);
            if (wall1.x > ((Vertex)this.max).x) {
                ((Vertex)this.max).x = wall1.x;
            }
            if (wall1.x < ((Vertex)this.min).x) {
                ((Vertex)this.min).x = wall1.x;
            }
            if (wall1.y > ((Vertex)this.max).y) {
                ((Vertex)this.max).y = wall1.y;
            }
            if (wall1.y < ((Vertex)this.min).y) {
                ((Vertex)this.min).y = wall1.y;
            }
        }

        // extend the box on the side the offset points to
        if (centroid != null) {
            ((Vertex)(centroid.x > 0 ? this.max : this.min)).x = ((Vertex)(centroid.x > 0 ? this.max : this.min)).x+centroid.x;
            ((Vertex)(centroid.y > 0 ? this.max : this.min)).y = ((Vertex)(centroid.y > 0 ? this.max : this.min)).y+centroid.y;
        }
    }

}
