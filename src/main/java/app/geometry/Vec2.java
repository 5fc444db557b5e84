package app.geometry;

/**
 * 2d point at position (x,y) - containing basic vector helpers
 */
public class Vec2 {

    public float x;
    public float y;

    public Vec2() {
        this.x = 0;
        this.y = 0;
    }

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2(Vec2 position) {
        this.x = position.x;
        this.y = position.y;
    }

    public static float length(Vec2 v) {
        return (float) Math.sqrt(v.x * v.x + v.y * v.y);
    }

    /**
     * return angle from point regarding to target point
     * @param a
     * @param b
     * @return
     */
    public static float angleTo(Vec2 a, Vec2 b) {
        // Result is in radians in the range -pi to pi, measured from a towards b.
        return (float) Math.atan2(b.y - a.y, b.x - a.x);
    }

    public static float dot(Vec2 a, Vec2 b) {
        return a.x * b.x + a.y * b.y;
    }

    /**
     * The res argument is replaced by a new Vec2 and never written to; callers must use the return
     * value.
     */
    public static Vec2 add(Vec2 a, Vec2 b, Vec2 res) {
        res = new Vec2();
        res.x = a.x + b.x;
        res.y = a.y + b.y;
        return res;
    }

    public static Vec2 subtract(Vec2 a, Vec2 b, Vec2 res) {
        res = new Vec2();
        res.x = a.x - b.x;
        res.y = a.y - b.y;
        return res;
    }

    /**
     * return cross product of (b - a) and (c - a)
     * @param a
     * @param b
     * @param c
     * @return
     */
    public static float cross(Vec2 a, Vec2 b, Vec2 c) {
        // Positive when c lies counter-clockwise of a to b in y-up axes, zero when collinear.
        return (b.x - a.x) * (c.y - a.y) - (c.x - a.x) * (b.y - a.y);
    }

    @Override
    public String toString() {
        return "[" + this.x + ", " + this.y + "]";
    }
}
