/*
 * Models a polygon rigid body with area, mass, inertia, edge normals (axes) and an axis-aligned
 * bounding box, optionally built from several parts. Every constructor runs init, which fills
 * defaults from a FixtureDef and then runs setVertices, setParts and setStatic to derive the mass
 * data. The JSON constructor turns each fixture into part bodies and hands them to setParts.
 * setParts wraps the parts in one convex hull and puts position at their mass-weighted centre.
 * parts starts with the body itself, so translate, setStatic and setActor reach the body and all
 * its parts through one loop.
 */
package app.sprite;

import app.collections.Assets;
import app.geometry.BoundingBox;
import app.geometry.PolygonUtils;
import app.geometry.Vec2;
import app.geometry.Vertex;
import collision.BodyFilter;
import collision.Collision;
import collision.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameObject {
            
    public String label;
    public float area;
    public float mass;
    public float invMass;
    public float inertia;
    public float invInertia;
    public int id;
    public List<Vertex> vertices;
    public float angle;
    public Vec2 position;
    public Vec2 previousPosition;
    public Vec2 velocity;
    public float prevDx;
    public float prevDy;
    public float torque;
    public boolean flagged;
    public boolean isStatic;
    public boolean wasPrepared;
    public float density;
    public float pivotX;
    public float pivotY;
    public float friction;
    public float slop;
    public BodyFilter collisionFilter;
    public float frictionAir;
    public float restitution;
    public List<GameObject> parts;
    public BoundingBox bounds; //AABB
    public List<Vec2> axes;
    public Vec2 boundsOffset;
    public Contact.Pair contact;
    public MassData savedState;
    public Actor actor;
    public Vec2 positionCopy;
    public float restAngle;
    public CollisionListener collisionListener;            
    public float speed;
    /**
     * Flags kept for the game's own rules; a sensor is still found touching, as the enemy laser
     * must hit the ship.
     */
    public boolean sensor;
    public boolean collidable;
    public boolean bullet;
    public GameObject parent;
    
    public Vec2 slope;
    public Vec2 intercept;
    public Vec2 scale;
            
    /**
     * Shared by every body; incrementAndGet hands out 1 for the first body built, then 2, and so
     * on, also across threads.
     */
    public static final AtomicInteger idCounter = new AtomicInteger(0);

    public GameObject(float x, float y, JSONObject data, String label) {
        // init runs first with a default 40 by 40 square, so every field exists before the JSON
        // values replace label, static flag, filter and shape. If parsing throws, the body keeps
        // those defaults and the stack trace is printed.
        FixtureDef defaults = new FixtureDef("Body", this);
            init(defaults);
        try {
            JSONObject body = data.getJSONObject(label);
            JSONArray fixtures = body.getJSONArray("fixtures");                
            List<GameObject> bodies = new ArrayList<>();
            for (int i = 0; i < fixtures.length(); i++) {
                // Parts from all fixtures go into one list, in fixture order.
                List<GameObject> parts = parseFixtures(fixtures.getJSONObject(i));
                for (int p = 0; p < parts.size(); p++) {
                    bodies.add(parts.get(p));
                }
            }                
            this.label = body.getString("label");
            this.isStatic = body.getBoolean("isStatic");
            this.collisionFilter = new BodyFilter(body.getJSONObject("collisionFilter"));
            setParts(bodies);
            // After setParts, which sets the mass from the parts, so a static body keeps none.
            setStatic(isStatic);
                
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }        
    
    /**
     * Each entry of "vertices" becomes one part, placed at its centroid, and a circle one 16-sided
     * part. Returns null for a fixture with neither.
     */
    public List<GameObject> parseFixtures(JSONObject fixture) throws JSONException {
        // circle
        if (fixture.has("circle")) {
            double x = fixture.getDouble("x");
            double y = fixture.getDouble("y");
            double radius = fixture.getDouble("radius");                
            // Bodies collide as polygons, so the circle is taken as a 16-sided one.
            List<Vertex> hull = new ArrayList<>();
            for (int i = 0; i < 16; i++) {
                // Steps of pi/8 give 16 points from angle 0 up to 15pi/8, spaced evenly round the
                // circle.
                double angle = i * Math.PI / 8;
                hull.add(new Vertex((float) (x + radius * Math.cos(angle)), (float) (y + radius * Math.sin(angle))));
            }
            // The part's origin is the centroid of its own points.
            return Collections.singletonList(new GameObject(PolygonUtils.centroid(hull), hull));
        } 
        // polygon 
        else if (fixture.has("vertices")) {
            JSONArray vertices = fixture.getJSONArray("vertices");                
            List<GameObject> parts = new ArrayList<>();
            for (int i = 0; i < vertices.length(); i++) {
                JSONArray points = vertices.getJSONArray(i);
                List<Vertex> hull = new ArrayList<>();
                for (int p = 0; p < points.length(); p++) {
                    float x = (float) points.getJSONObject(p).getDouble("x");
                    float y = (float) points.getJSONObject(p).getDouble("y");
                        hull.add(new Vertex(x, y));
                }
                // Points are ordered before the part is built, because setVertices takes each edge
                // from consecutive points, wrapping the last back to the first.
                Collections.sort(hull, new PolygonUtils.AngleComparator(hull));                    
                    GameObject shape = new GameObject(PolygonUtils.centroid(hull), hull);                        
                parts.add(shape);
            }
            
            for (int i = 0; i < parts.size(); i++) {
                for (int j = i + 1; j < parts.size(); j++) {
                    GameObject partA = parts.get(i);
                    GameObject partB = parts.get(j);
                    
                    if (BoundingBox.intersects(partA.bounds, partB.bounds)) {
                        List<Vertex> vertsA = partA.vertices;
                        List<Vertex> vertsB = partB.vertices;
                        for (int k = 0; k < partA.vertices.size(); k++) {
                            for (int v = 0; v < partB.vertices.size(); v++) {
                                Vec2 aDiff = Vec2.subtract(vertsA.get((k + 1) % vertsA.size()), vertsB.get(v), null);
                                float aMag = aDiff.y * aDiff.y + aDiff.x * aDiff.x;
                                Vec2 bDiff = Vec2.subtract(vertsA.get(k), vertsB.get((v + 1) % vertsB.size()), null);
                                float bMag = bDiff.y * bDiff.y + bDiff.x * bDiff.x;
                                if ((aMag < 5) && (bMag < 5)) {
                                    Objects.requireNonNull(vertsA.get(k));
                                    Objects.requireNonNull(vertsB.get(v));
                                }
                            }
                        }
                    }                        
                }
            }
            return parts;
        }
        return null;
    }        

    /**
     * The order matters: bounds and density must exist before setVertices, because it updates the
     * bounds and calls setMass(density * area).
     */
    public final void init(FixtureDef defaults) {
        // The new id is taken before anything else, so even the default init of the JSON
        // constructor uses one.
        id = idCounter.incrementAndGet();                
        label = defaults.label ;
        parts = new ArrayList<>();
        angle = 0;
        vertices = defaults.vertices;
        // position is the origin object itself, not a copy, so later moves of this body change
        // that Vec2.
        position = defaults.origin;
        previousPosition = new Vec2(0f, 0f);
        velocity = new Vec2(0f, 0f);        
        prevDx = 0f;
        prevDy = 0f;
        boundsOffset = new Vec2 (0f, 0f);
        torque = 0;
        flagged = false;
        isStatic = false;
        wasPrepared = false;
        // This density sets the first mass through setVertices: mass is density times area, so an
        // area of 1600 gives mass 1.6.
        density = 0.001f;
        pivotX = 0;
        pivotY = 0.1f;
        friction = 0.5f;
        slop = 0.01f;
        collisionFilter = new BodyFilter( 0, 0x0001, 0xffffffff);
        frictionAir = 0.05f;
        restitution = 1f;
        contact = null;
        bounds = new BoundingBox(defaults.vertices);                
        area = 0;
        mass = 0;
        invMass = 0;
        inertia = 0;
        invInertia = 0;
        savedState = null;
        actor = null;
        scale = new Vec2(1, 1);
        slope = new Vec2 (0, 0);
        intercept = new Vec2 (0, 0);
        positionCopy = null;
        restAngle = 0;
        parent = null;
        axes = null;
        
        if (positionCopy == null) {
            // positionCopy is a separate Vec2 built from position, so moving one leaves the other.
            positionCopy = new Vec2(position);
        }
        if (restAngle == 0) {
            restAngle = angle;
        }
        setVertices(vertices);
        // parts is still the empty list made above, so setParts only puts this body into it and
        // returns before the hull step.
        setParts(parts);
        setStatic(isStatic);
        if (wasPrepared) {
            wasPrepared = true;
            velocity.x = 0f;
            velocity.y = 0f;
            positionCopy.x = position.x;
            positionCopy.y = position.y;
            restAngle = angle;
            prevDx = 0f;
            prevDy = 0f;
        } else {
            wasPrepared = false;
        }
        if (parent == null) {
            parent = this;
        }
        
            PolygonUtils.rotate(vertices, angle,  position);
        Assets.rotatePoints(axes, angle);
        bounds.updateBounds(vertices, boundsOffset);
        setMass(mass);
        setAngularMass(inertia);
                
        // A single-part body records how far position lies from the lower corner of its bounds.
        // Example: bounds x from 80 to 120 and position.x 100 give w 40, slope.x 0.5 and
        // intercept.x 20, which Actor turns into an offset of 20.
        if (parts.size() == 1) {
            Vec2 slope = this.slope;
            Vec2 intercept = this.intercept;
            float w = ((Vertex) bounds.max).x - ((Vertex) bounds.min).x;
            float h = ((Vertex) bounds.max).y - ((Vertex) bounds.min).y;
            slope.x = -(((Vertex) bounds.min).x - position.x) / w;
            slope.y = -(((Vertex) bounds.min).y - position.y) / h;
            intercept.x = slope.x * w;
            intercept.y = slope.y * h;
        }        
    }    

    public void setParts(List<GameObject> parts) {
        // The argument is copied first because it may be this.parts itself, which is cleared on
        // the next line; init passes exactly that list.
        List<GameObject> result = new ArrayList<>(parts);
            this.parts.clear();
            this.parts.add(this); // first part is the body itself
            this.parent = this;

        for (int i = 0; i < result.size(); i++) {
            GameObject part = result.get(i);
            // The body itself is skipped if it is in the list, so it never appears as its own part
            // a second time.
            if (part != this) {
                part.parent = this;
                this.parts.add(part);
            }
        }

        // With no other parts, the body keeps its own vertices and mass.
        if (this.parts.size() == 1)
            return;

        // find the convex hull of all parts to set on the parent body

        List<Vertex> vertices = new ArrayList<>();
        for (int i = 0; i < result.size(); i++)
            vertices.addAll(result.get(i).vertices);

        Collections.sort(vertices, new PolygonUtils.AngleComparator(vertices));
        List<Vertex> lower = new ArrayList<>();
        List<Vertex> upper = new ArrayList<>();
        List<Vertex> sorted = new ArrayList<>(vertices);
            Collections.sort(sorted, new PolygonUtils.PointOrderComparator());

        // This is a monotone chain hull. The lower chain scans the ordered points forward and the
        // upper chain scans them backward. Each chain pops its last point while the turn to the
        // next point has a cross value of zero or less, so collinear points are dropped too.
        for (int i = 0; i < sorted.size(); i++) {
            Vertex p = sorted.get(i);
            while (lower.size() >= 2 && Vec2.cross(lower.get(lower.size() - 2), lower.get(lower.size() - 1), p) <= 0) {
                lower.remove(lower.size() - 1);
            }
            lower.add(p);
        }

        for (int i = sorted.size() - 1; i >= 0; i--) {
            Vertex p = sorted.get(i);
            while (upper.size() >= 2 && Vec2.cross(upper.get(upper.size() - 2), upper.get(upper.size() - 1), p) <= 0) {
                upper.remove(upper.size() - 1);
            }
            upper.add(p);
        }

        // Each chain ends on the point the other starts with, so the last point of each is removed
        // before they are joined, upper then lower.
        upper.remove(upper.size() - 1);
        lower.remove(lower.size() - 1);

        upper.addAll(lower);
        List<Vertex> hull = upper;

        // find the centre of mass

        Vec2 centre = PolygonUtils.centroid(hull);
            this.setVertices(hull);
            PolygonUtils.translate(this.vertices,  centre, null);

        // exclude the body itself from the total mass
        // use the stored part mass
        Vec2 total = new Vec2();
        float totalMass = 0;
        float partAreaSum = 0;
        float inertiaSum = 0;

        // Only the other parts are summed, since index 0 is the body itself. A static part's
        // infinite mass counts as 1 here, so the weighted average stays finite.
        for (int i = this.parts.size() == 1 ? 0 : 1; i < this.parts.size(); i++) {
            GameObject part = this.parts.get(i);
            float m = part.mass != Float.POSITIVE_INFINITY ? part.mass : 1;
            totalMass += m;
            partAreaSum += part.area;
            inertiaSum += part.inertia;
            Vec2 pos = part.position;
            Vec2 sum = new Vec2();
            // Example: masses 2 at x 0 and 6 at x 8 sum to 48 over a total mass of 8, so the
            // centre x below is 6.
            sum.x = total.x + pos.x * m;
            sum.y = total.y + pos.y * m;
            total = sum;
        }

        float x = total.x / totalMass;
        float y = total.y / totalMass;
        
        Vec2 slope = this.slope;
        Vec2 intercept = this.intercept;
            bounds.updateBounds(this.vertices, boundsOffset);
        
        // slope is the centre's fraction of the bounds' width and height. Here intercept holds the
        // centre itself, not its distance from bounds.min as in init.
        slope.x  = -(((Vertex) bounds.min).x - x)  / (((Vertex) bounds.max).x - ((Vertex) bounds.min).x);
        slope.y  = -(((Vertex) bounds.min).y - y)  / (((Vertex) bounds.max).y - ((Vertex) bounds.min).y);                        
        intercept.x = x;
        intercept.y = y;
            
        this.area = partAreaSum;
        this.parent = this;
        
        // position is set in place, so any other holder of this Vec2, such as a FixtureDef origin,
        // sees the centre too.
        this.position.x = x;
        this.position.y = y;
        this.positionCopy.x = x;
        this.positionCopy.y = y;
            
        // setMass rescales inertia from the old mass, so setAngularMass runs after it to set the
        // summed inertia of the parts.
        setMass(totalMass);
        setAngularMass(inertiaSum);        
    }
            
    /**
     * Repositions the body to a global coordinate system
     * @param position 
     */
    public void translate(Vec2 position) {
        // delta is taken against this body's position, and parts holds this body first, so
        // this.position ends exactly at the target and every part shifts by the same amount.
        // Example: going from (10, 10) to (30, 5) moves every part and vertex by (20, -5).
        // positionCopy is shifted, not reset.
        Vec2 delta = Vec2.subtract(position, this.position, null);
        this.positionCopy.x += delta.x;
        this.positionCopy.y += delta.y;
        for (int i = 0; i < this.parts.size(); i++) {
            GameObject part = this.parts.get(i);
            Vec2 pos = part.position;
            pos.x += delta.x;
            pos.y += delta.y;                
            PolygonUtils.translate(part.vertices, delta, null);
            part.bounds.updateBounds(part.vertices, boundsOffset);
        }
    }    
    
    /**
     * Sets the vertices on this GameObject and updates its axes, area, mass and inertia
     * @param vertices 
     */
    public void setVertices(List<Vertex> vertices) {
        // Needs at least one vertex, since get(0) on an empty list throws. Vertices already owned
        // by this body are kept; others are converted by toVertices for this body.
        this.vertices = vertices.get(0).body != this ? PolygonUtils.toVertices(vertices, this) : vertices;        

        List<Vertex> vertexList = this.vertices;
        List<Vec2> normals = new ArrayList<>();
        for (int i = 0; i < vertexList.size(); i++) {
            int j = (i + 1) % vertexList.size();
            // The normal of edge i to j is (yj - yi, xi - xj) scaled to length 1, and a
            // zero-length edge leaves it at (0, 0). Example: edge (0, 0) to (40, 0) gives (0,
            // -40), so the normal is (0, -1).
            float nx = vertexList.get(j).y - vertexList.get(i).y;
            float ny = vertexList.get(i).x - vertexList.get(j).x;                
            Vec2 normal = new Vec2();
            float length = (float) Math.sqrt(nx * nx + ny * ny);
            if (length != 0) {
                normal.y = ny / length;
                normal.x = nx / length;
            }
            normals.add(normal);
        }            
        this.axes = normals;

        this.area = PolygonUtils.area(this.vertices, false);
        // setMass also sets density to mass over area, so density keeps its value unless area is
        // zero.
        this.setMass(density * area);

        Vec2 centre = PolygonUtils.centroid(this.vertices);
        // The inertia sums below use the raw vertex coordinates, so they run between this
        // translate and the one with position that follows them.
        PolygonUtils.translate(this.vertices,  centre, -1f);

        float accum = 0f;
        float denom = 0f;
        for (int i = 0; i < vertexList.size(); i++) {
            int j = (i + 1) % vertexList.size();
            // Each edge adds its absolute cross product as a weight. The weighted sum of the dot
            // products over the total weight, times mass / 6, is then quadrupled for the angular
            // mass.
            float cross = Math.abs(vertexList.get(j).x * vertexList.get(i).y - vertexList.get(j).y * vertexList.get(i).x);
            denom += cross;
            accum += (Vec2.dot(vertexList.get(j) , vertexList.get(j))
                        + Vec2.dot(vertexList.get(j) , vertexList.get(i))
                        + Vec2.dot(vertexList.get(i), vertexList.get(i))) * cross;
        }

        float base = (mass / 6) * (accum / denom);
            setAngularMass(base * 4);
            PolygonUtils.translate(this.vertices, position, null); 

            bounds.updateBounds(this.vertices, boundsOffset);
    }
            
    /**
     * Makes all parts static, saving their mass data, or restores the saved data
     * @param isStatic 
     */
    public void setStatic(boolean isStatic) {
        // parts includes this body, so the body and every part change together.
        for (int i = 0; i < parts.size(); i++) {
            GameObject part = parts.get(i);
            part.isStatic = isStatic;
            if (isStatic) {
                // The pivots and mass data go into a fresh MassData before being replaced, so
                // setStatic(false) can restore them. Calling with true twice saves the infinite
                // values from the first call instead.
                MassData state = new MassData();
                    part.savedState = state;
                    state.x = part.pivotX;
                    state.y  = part.pivotY;
                    state.mass = part.mass;
                    state.inertia = part.inertia;
                    state.density = part.density;
                    state.invMass = part.invMass;
                    state.invInertia = part.invInertia;
                part.pivotX = 0;
                part.pivotY  = 1;
                // Zero inverses make anything scaled by invMass or invInertia vanish, and pivotY
                // becomes 1 rather than the default 0.1.
                part.density = Float.POSITIVE_INFINITY;
                part.inertia = Float.POSITIVE_INFINITY;
                part.mass = Float.POSITIVE_INFINITY;
                part.invInertia = 0;
                part.invMass = 0;
                part.positionCopy.x = part.position.x;
                part.positionCopy.y = part.position.y;
                part.restAngle = part.angle;
                part.torque = 0;
                part.prevDx = 0;
                part.prevDy = 0;
            } else {
                MassData state = part.savedState;
                // Parts never made static have no saved state and are left as they are.
                if (state != null) {                
                    part.pivotX = state.x;
                    part.pivotY = state.y;
                    part.mass = state.mass;
                    part.inertia = state.inertia;
                    part.density = state.density;
                    part.invMass = state.invMass;
                    part.invInertia = state.invInertia;
                    part.savedState = null;
                }
            }
        }
    }            

    public void onCollision(Collision collision) {
        if (collisionListener != null) {             
            GameObject bodyA, bodyB;
            // Unless collision.bodyA carries this body's id, the pair is swapped, so the listener
            // gets this body as objectA whenever it is bodyA or bodyB.
            if (collision.bodyA.id == this.id) {
                bodyA = collision.bodyA;
                bodyB = collision.bodyB;
            } else {                
                bodyA = collision.bodyB;
                bodyB = collision.bodyA;
            }
            collisionListener.onCollision(collision, bodyA, bodyB);
        }
    }            
    
    public void setSensor(boolean sensor) {
        this.sensor = sensor;
    }

    public void setCollidable(boolean collidable) {
        this.collidable = collidable;
    }

    /**
     * Sets the actor for this part and all its parts
     * @param actor 
     */
    public void setActor(Actor actor) {
        this.actor = actor;
        for (int i = 0; i < parts.size(); i++) {
            GameObject part = parts.get(i);
            part.actor = actor;
        } 
    }
    
    /**
     * Sets the angular mass and updates the inverse
     * @param inertia 
     */
    public void setAngularMass(final float inertia) {
        this.inertia = inertia;
        // By float division, an inertia of 0 gives invInertia of positive infinity, and an
        // infinite one gives 0.
        this.invInertia = 1f / inertia;
    }
    
    /**
     * Sets the mass, scales the inertia to match and updates the inverses and density
     * @param mass 
     */
    public void setMass(final float mass) {
        // Inertia is scaled by new mass over old mass, since the sixes cancel. Example: mass 2,
        // inertia 10 and new mass 4 give 10 / (2/6) * (4/6) = 20. density then becomes mass over
        // area.
        inertia = (inertia / (this.mass / 6) * (mass / 6));
        invInertia = 1f / inertia;
        this.mass = mass;
        invMass = 1f / this.mass;
        density = mass / area;
    }            
    
    public GameObject(float x, float y, float width, float height) {
        Vec2 origin = new Vec2(x, y);
        // The path string lists the corners (0, 0), (width, 0), (width, height) and (0, height),
        // and (x, y) becomes the body's position.
        List<Vertex> points = PolygonUtils.parsePoints("L 0 0 L " + width + " 0 L " + width + " " + height + " L 0 " + height, this);
        init(new FixtureDef("Rectangle Body", points, origin));
    }

    public GameObject(Vec2 origin, List<Vertex> vertices) {
        init(new FixtureDef("Body", vertices, origin));
    }
    
    /**
     * Snapshot used by setStatic. It fills x, y, mass, inertia, density and both inverses, while
     * area and centre keep their defaults.
     */
    public class MassData {
        
        public float x = 0f;
        public float y = 0f;
        public float mass = 0f; 
        public float area = 0f;
        public float inertia = 0f;
        public float density;
        public float invMass; 
        public float invInertia;              
        public Vec2 centre;
        
        public MassData() {
            inertia = 0f;
            density = 0f;
            invMass = 0f;
            invInertia = 0f;
            centre = new Vec2();
        }
        
        @Override
        public String toString() {
            return new StringBuilder("mass: ").append(mass)
                    .append(", area: ").append(area)
                    .append(" inertia: ").append(inertia)
                    .append(" centre: ").append(centre.toString()).toString();
        }
    }
    
    public class FixtureDef {
        
        public String label;
        public List<Vertex> vertices;
        public Vec2 origin;

        public FixtureDef(String label, List<Vertex> vertices, Vec2 origin) {
            this.label = label;
            this.vertices = vertices;
            this.origin = origin;
        }
        
        /**
         * Default shape: a 40 by 40 square path at (0, 0), used by the JSON constructor before the
         * real shape is read.
         */
        public FixtureDef(String label, GameObject parent) {
            this.label = label;                
            this.vertices = PolygonUtils.parsePoints("L 0 0 L 40 0 L 40 40 L 0 40", parent);
            this.origin = new Vec2(0, 0);
        }
    }
    
    /**
     * objectA is the body whose listener is called and objectB is the other one, as arranged by
     * onCollision.
     */
    public static interface CollisionListener {
        public abstract void onCollision(Collision collision, GameObject objectA, GameObject objectB);
    }         

}
