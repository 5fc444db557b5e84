package collision;

import app.sprite.GameObject;

/**
 * Two bodies found touching in one engine step.
 */
public class Collision {

    /**
     * Both bodies receive the same object, so bodyA is not always the receiver.
     */
    public final GameObject bodyA;
    public final GameObject bodyB;

    public Collision(GameObject bodyA, GameObject bodyB) {
        this.bodyA = bodyA;
        this.bodyB = bodyB;
    }
}
