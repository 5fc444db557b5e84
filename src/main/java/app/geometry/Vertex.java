/*
 * A Vec2 point that also records its owning body, an anchor, and its position in its polygon's
 * vertex list.
 */
package app.geometry;

import app.sprite.GameObject;

/**
 * 2d shape vertex point
 */
public class Vertex extends Vec2 {

    public GameObject body;
    public Anchor anchor;
    /**
     * Zero-based position in the list, as assigned by PolygonUtils.toVertices.
     */
    public int index;

    public Vertex(){}

    public Vertex(float x, float y) {
        super(x, y);
    }

    public Vertex(Vec2 p) {
        super(p.x, p.y);
    }

    public static class Anchor {
        public Anchor(Vertex vertex, float f, float f1) {
        }
    }
}
