package collision;

import app.geometry.BoundingBox;
import app.geometry.Vec2;
import app.sprite.GameObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps one world's bodies once a frame: moves each by the step it was given, then hands every
 * touching pair to both bodies.
 */
public class Engine {

    /**
     * Bodies whose box lies outside these bounds, such as parked ones at -1000, touch nothing.
     */
    public BoundingBox bounds;
    public final List<GameObject> nodes = new ArrayList<>();

    /**
     * Moves every body before pairing, so collisions see this frame's positions.
     */
    public void update(long time, float delta) {
        // Only bodies inside the bounds are paired, so parked ones cost nothing below.
        List<GameObject> bodies = new ArrayList<>();
        // Iterates a copy, so changes to nodes during this update take effect on the next one.
        for (GameObject body : new ArrayList<>(nodes)) {
            Vec2 velocity = body.velocity;
            // A body with zero velocity is not moved, and its previousPosition is left untouched.
            if (velocity.x != 0 || velocity.y != 0) {
                Vec2 previous = body.previousPosition;
                // The frame loop puts previousPosition one step behind the position on each frame
                // that it moves the body. The step is taken once, so a body that it leaves alone,
                // such as the ship in states 8 and 9, stays where it is.
                body.translate(new Vec2(2 * body.position.x - previous.x, 2 * body.position.y - previous.y));
                // E.g. position (10, 0) and previous (8, 0) pass (12, 0). Position is read after
                // translate, so previous matches it until the frame loop sets it again.
                previous.x = body.position.x;
                previous.y = body.position.y;
            }
            // With null bounds every body is paired.
            if (bounds == null || BoundingBox.intersects(body.bounds, bounds)) {
                bodies.add(body);
            }
        }
        for (int i = 0; i < bodies.size(); i++) {
            // j starts after i, so each unordered pair is tested once: n bodies take n(n-1)/2
            // tests, e.g. 10 take 45.
            for (int j = i + 1; j < bodies.size(); j++) {
                GameObject a = bodies.get(i);
                GameObject b = bodies.get(j);
                if (touches(a, b)) {
                    Collision collision = new Collision(a, b);
                    a.onCollision(collision);
                    b.onCollision(collision);
                }
            }
        }
    }

    public boolean touches(GameObject a, GameObject b) {
        // The cheap checks come first, so disabled or filtered pairs skip the box and shape tests.
        if (!a.actor.enabled || !b.actor.enabled || !BodyFilter.accepts(a.collisionFilter, b.collisionFilter)) {
            return false;
        }
        if (!BoundingBox.intersects(a.bounds, b.bounds)) {
            return false;
        }
        // A compound body is tested part by part, so only its parts' shapes count, not the hull
        // around them.
        for (int i = a.parts.size() == 1 ? 0 : 1; i < a.parts.size(); i++) {
            // A single-part body's only part is index 0; otherwise the loops start at 1.
            for (int j = b.parts.size() == 1 ? 0 : 1; j < b.parts.size(); j++) {
                GameObject partA = a.parts.get(i);
                GameObject partB = b.parts.get(j);
                // A pair counts only if both calls, each using its own shape's axes, give a
                // distance above 0.
                if (BoundingBox.intersects(partA.bounds, partB.bounds)
                        && SeparationSolver.findSeparation(partA.vertices, partB.vertices, partA.axes).distance > 0
                        && SeparationSolver.findSeparation(partB.vertices, partA.vertices, partB.axes).distance > 0) {
                    // The first touching part pair ends the test, so a pair is reported at most
                    // once per update.
                    return true;
                }
            }
        }
        return false;
    }
}
