package app.geometry;

import android.opengl.GLSurfaceView;

import java.util.List;

/**
 * Collision bounding rectangle/box
 */
public class BoundingBox
{
    /**
     * min and max hold Vertex objects when kind is 0; when kind is 1, min holds a GLSurfaceView
     * and max the GL10 that the activity sets once the surface exists.
     */
    public Object min;
    public Object max;
    public final int kind;
    
    public BoundingBox(float x1, float y1, float x2, float y2) {
        super();
        this.kind = 0;
        this.min = new Vertex(x1,y1);
        this.max = new Vertex(x2,y2);
    }

    public BoundingBox(GLSurfaceView view) {
        super();
        this.kind = 1;
        this.min = view;
    }
    
    public BoundingBox(List collection) {
        super();
        this.kind = 0;
        this.min = new Vertex(0, 0);
        this.max = new Vertex(0, 0);
        // Zero vertices are placeholders for updateBounds, which overwrites them.
        updateBounds(collection, null);
    }
    
    @Override
    public String toString() {
        switch (this.kind) {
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
        // kind 0 boxes.
        return (((Vertex)a.min).x <= ((Vertex)b.max).x && ((Vertex)a.max).x >= ((Vertex)b.min).x) && ((Vertex)a.max).y >= ((Vertex)b.min).y && ((Vertex)a.min).y <= ((Vertex)b.max).y;
    }

    /**
     * Only valid for kind 1 boxes; on a kind 0 box the cast throws ClassCastException.
     */
    public int getViewHeight() {
        return ((GLSurfaceView)this.min).getHeight();
    }
    
    public int getViewWidth() {
        return ((GLSurfaceView)this.min).getWidth();
    }
    
    /**
     * Starts from infinities, so an empty list leaves min at +infinity and max at -infinity.
     */
    public void updateBounds(List<Vertex> points, Vec2 offset) {
        ((Vertex)this.min).x = Float.POSITIVE_INFINITY;
        ((Vertex)this.max).x = Float.NEGATIVE_INFINITY;
        ((Vertex)this.min).y = Float.POSITIVE_INFINITY;
        ((Vertex)this.max).y = Float.NEGATIVE_INFINITY;

        for (int i = 0; i < points.size(); i++) {
            Vertex point = points.get(i);
            if (point.x > ((Vertex)this.max).x) {
                ((Vertex)this.max).x = point.x;
            }
            if (point.x < ((Vertex)this.min).x) {
                ((Vertex)this.min).x = point.x;
            }
            if (point.y > ((Vertex)this.max).y) {
                ((Vertex)this.max).y = point.y;
            }
            if (point.y < ((Vertex)this.min).y) {
                ((Vertex)this.min).y = point.y;
            }
        }

        // extend the box on the side the offset points to
        if (offset != null) {
            ((Vertex)(offset.x > 0 ? this.max : this.min)).x = ((Vertex)(offset.x > 0 ? this.max : this.min)).x+offset.x;
            ((Vertex)(offset.y > 0 ? this.max : this.min)).y = ((Vertex)(offset.y > 0 ? this.max : this.min)).y+offset.y;
        }
    }

}
