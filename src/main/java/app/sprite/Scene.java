package app.sprite;

import app.framework.Host;

import collision.Engine;

/**
 * A world that draws itself: its engine holds the bounds and the bodies and steps them each frame.
 */
public abstract class Scene extends World {

    /**
     * Each scene builds its own Engine, so scenes share no bodies.
     */
    public Scene(Host host) {
        super(new Engine());
    }

    /**
     * The engine moves and tests the bodies; a scene has nothing more to step.
     */
    @Override
    public void step(float deltaTime) {
    }

    public abstract void render(float deltaTime);
}
