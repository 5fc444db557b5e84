package app.geometry;

import app.sprite.GameObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PolygonUtils {

    /**
     * compare points, resulting from compare function, based on current point within x,y values
     */
    public static class PointOrderComparator implements Comparator {
        @Override
        public int compare(Object obj0, Object obj1) {
            Vertex v = (Vertex)obj0;
            Vertex v2 = (Vertex)obj1;
            float f = v.x-v2.x;
            if (f == 0) {
                f = v.y-v2.y;
            }

            // Sorts by x, then y for equal x; equal points compare as 0.
            return Float.compare(f ,0);

        }
    }
    /**
     * compare points by their angle around the polygon's mean point
     */
    public static class AngleComparator implements Comparator {
        public Vertex centre;

        public AngleComparator(List<Vertex> poly) {
            this.centre = new Vertex(0, 0);
            for (int i = 0; i < poly.size(); i++) {
                Vertex v = poly.get(i);
                this.centre.x+=v.x;
                this.centre.y+=v.y;
            }
            // An empty polygon divides by zero and gives a NaN mean point.
            this.centre.x/=poly.size();
            this.centre.y/=poly.size();
        }

        @Override
        public int compare(Object obj0, Object obj1) {
            Vertex v = (Vertex)obj0;
            Vertex v2 = (Vertex)obj1;
            // Angles jump from pi to -pi at the negative x axis, so the order starts from there.
            return Float.compare(Vec2.angleTo(centre, v)-Vec2.angleTo(centre, v2) ,0);
        }
    }

    /**
     * translate polygon by v, multiplied by factor when it is given
     * @param poly
     * @param v
     * @param factor
     */
    public static List<Vertex> translate(List<Vertex> poly, Vec2 v, Float factor) {
         // Changes the vertices in place and returns the same list.
         if (factor != null) {
            for (int i = 0; i < poly.size(); i++) {
                Vertex vertex = poly.get(i);
                vertex.x +=v.x*factor;
                vertex.y +=v.y*factor;

            }
        } else {
            for (int i = 0; i < poly.size(); i++) {
                Vertex vertex = poly.get(i);
                vertex.x +=v.x;
                vertex.y +=v.y;
            }
        }

        return poly;
    }

    /**
     * returns whether polygon contains point
     * @param poly
     * @param point
     */
    public static boolean containsPoint(List<Vertex> poly, Vertex point) {
       for (int i = 0; i < poly.size(); i++) {
           Vertex point2 = poly.get(i);
           Vertex point3 = poly.get((i + 1) % poly.size());
           // A point counts as inside only if it is on the non-negative side of every edge, so
           // this works for convex polygons in one winding order; edge points count as inside.
           float crossProduct = Vec2.cross(point2, point3, point);
           if (crossProduct < 0) {
               return false;
           }
       }
       return true;
    }


    /**
     * return points area
     * @param vertices
     * @param includeSigned
     */
    public static float area(List<Vertex> vertices, boolean includeSigned) {
        // j starts at the last vertex so the first term closes the polygon with the edge from last
        // to first.
        int j = vertices.size() - 1;
        float area = 0;
        for (int i = 0; i < vertices.size(); i++) {
            float vx = vertices.get(j).x - vertices.get(i).x;
            float vy = vertices.get(j).y + vertices.get(i).y;
            area += vx * vy;
            j = i;
        }
        if (includeSigned) {
            return area / 2;
        }
        // The signed value depends on winding; abs gives the plain area, e.g. unit square gives 1.
        return Math.abs(area) / 2;
    }

    /**
     * return center point (centroidal center, barycenter)
     */
    public static Vec2 centroid(List<Vertex> shape) {
        float area = PolygonUtils.area(shape, true);
        Vec2 vector = new Vec2(0, 0);
        for (int i = 0; i < shape.size(); i++) {
            int j = (i + 1) % shape.size();

            float cross = shape.get(i).x * shape.get(j).y - shape.get(j).x * shape.get(i).y;
            Vec2 temp = Vec2.add(shape.get(i), shape.get(j), null);
            vector = Vec2.add(vector, new Vec2(temp.x * cross, temp.y * cross), null);
        }

        Vec2 center = new Vec2();
        // A polygon with zero area divides by zero here, giving infinite or NaN coordinates.
        center.x = vector.x / (6 * area);
        center.y = vector.y / (6 * area);
        return center;
    }

    /**
     * return vertex points from a raw path string of x,y pairs
     */
    public static List<Vertex> parsePoints(String data, GameObject body) {
        Pattern pattern = Pattern.compile("L?\\s*([-\\d.e]+)[\\s,]*([-\\d.e]+)*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher matcher = pattern.matcher(data);

        List<Vec2> points = new ArrayList<Vec2>();
        float x;
        float y;
        // Each match reads one coordinate pair; an optional leading L is skipped.
        while (matcher.find()) { //pattern look for next vertex
            x = Float.parseFloat(matcher.group(1));
            // group 2 is optional in the pattern, so a trailing lone number ends the points.
            if (matcher.group(2) == null) break;
            y = Float.parseFloat(matcher.group(2));
            Vec2 vertex = new Vec2(x, y);
            points.add(vertex);
        }

        return PolygonUtils.toVertices(points, body);
    }


    /**
     * for collection of vec2 points
     * return collection of Vertex copies
     * @param points
     */
    public static List<Vertex> toVertices(List<? extends Vec2> points, GameObject body) {
        List<Vertex> vertices = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            Vertex vertex = new Vertex(points.get(i));
            vertex.index = i;
            vertex.body = body;
            vertex.anchor = new Vertex.Anchor(vertex, 0, 0);
            vertices.add(vertex);
        }
        return vertices;
    }

    /**
     * Rotate Polygon around origin; returns null when rad is 0
     */

    public static List<Vertex> rotate(List<Vertex> vertices, float rad, Vec2 origin) {
        // Callers must handle null for a zero angle instead of getting the unchanged list.
        if (rad == 0) {
            return null;
        }

        float cos = (float)Math.cos(rad);
        float sin = (float)Math.sin(rad);

        // Rotates in place about origin; e.g. (1,0) by pi/2 about (0,0) gives roughly (0,1).
        for (int i = 0; i < vertices.size(); i++) {
            Vec2 vertex = vertices.get(i);
            float dx = vertex.x - origin.x;
            float dy = vertex.y - origin.y;

            vertex.x = dx * cos - dy * sin + origin.x;
            vertex.y = dx * sin + dy * cos + origin.y;
        }

        return vertices;
    }
}
