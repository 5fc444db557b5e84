/*
 * Separating-axis test for convex polygons, plus a helper that picks the edge of one body facing
 * another. findSeparation projects both vertex lists on each of a's normals. It reports the axis
 * of least overlap, or stops at the first axis with none.
 */
package collision;

import app.geometry.Vec2;
import app.geometry.Vertex;
import app.sprite.GameObject;

import java.util.ArrayList;
import java.util.List;

public class SeparationSolver {
    
    // Returns the vertex of b furthest against the normal together with its deeper neighbour
    public static List<Vertex> findIncidentEdges(GameObject a, GameObject b,  Vec2 normal) {
        List<Vertex> vertices = b.vertices;
        Vec2 position = a.position;
        Vertex minVertex = null;
        // plane is the negative projection on the normal of the vertex's offset from a's position,
        // so the smallest value marks the vertex furthest along the normal. vertices must not be
        // empty, or minVertex stays null.
        float minDest = Integer.MAX_VALUE;
        for (int i = 0; i < vertices.size(); i++) {
            Vertex vertex = vertices.get(i);
            float dx = vertex.x - position.x;
            float dy = vertex.y - position.y;        
            float plane = -(normal.x * dx + normal.y * dy);
            if (plane < minDest) {
                minVertex = vertex;
                minDest = plane;
            }
        }

        // Neighbours are found through minVertex.index, which must match the vertex's position in
        // b.vertices; index 0 wraps to the last vertex.
        int i = minVertex.index - 1 < 0 ? vertices.size() - 1 : minVertex.index - 1;
        Vec2 prevVertex = vertices.get(i);
        float dx = prevVertex.x - position.x;
        float dy = prevVertex.y - position.y;        
        float plane = -(normal.x * dx + normal.y * dy);
        float minDist = plane;

        Vec2 nextVertex = vertices.get((minVertex.index + 1) % vertices.size());
        dx = nextVertex.x - position.x;
        dy = nextVertex.y - position.y;        
        plane = -(normal.x * dx + normal.y * dy);

        // A tie keeps the previous vertex.
        Vec2 minNeighbor = plane < minDist ? nextVertex : prevVertex;

        ArrayList edge = new ArrayList<>();
            edge.add(minVertex);
            edge.add(minNeighbor);
        return edge;
    }        
    
    public static SeparationResult findSeparation(List<Vertex> aVertices, List<Vertex> bVertices, List<Vec2> aNormals) {

        SeparationResult result = new SeparationResult();
            
        for (int i = 0; i < aNormals.size(); i++) {
            Vec2 normal = aNormals.get(i);
            float aMaxDot = Vec2.dot(aVertices.get(0), normal);
            float aMinDot = aMaxDot;
            for (int j = 1; j < aVertices.size(); j++) {
                float dot = Vec2.dot(aVertices.get(j) , normal);
                if (dot > aMaxDot) {
                    aMaxDot = dot;
                } else if (dot < aMinDot) {
                    aMinDot = dot;
                }
            }

            float bMinDot = Vec2.dot(bVertices.get(0), normal);
            float bMaxDot = bMinDot;
            for (int j = 1; j < bVertices.size(); j++) {
                float dot = Vec2.dot(bVertices.get(j), normal);
                if (dot > bMaxDot) {
                    bMaxDot = dot;
                } else if (dot < bMinDot) {
                    bMinDot = dot;
                }
            }

            // Overlap of the two intervals on this axis. Example: a on [0, 10] and b on [8, 20]
            // give min(10 - 8, 20 - 0) = 2.
            float distance = Math.min(aMaxDot - bMinDot, bMaxDot - aMinDot);        
            if (distance <= 0) {
                // Zero or less means this axis separates the bodies and the search stops. Only
                // distance is set here; axis and index keep whatever earlier axes left.
                result.distance = distance;
                return result;
            } else if (distance < result.distance) {
                result.distance = distance;
                result.axis = normal;
                result.index = i;
            }
        }
        return result;
    }
        
    public static class SeparationResult {
        public int index;
        /**
         * Starts high so the first positive overlap always replaces it; with no normals, it comes
         * back unchanged with a null axis.
         */
        public float distance = Integer.MAX_VALUE;
        public Vec2 axis;
    }
}
