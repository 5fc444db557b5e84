package app.sprite;

import app.game.Sprite;
import app.game.TextureRegion;

import org.json.JSONObject;

public class AnimatedSprite extends Actor {

    /**
     *  The amount of time that has passed in the current animation
     */
    public float elapsed = 0;

    /**
     *  TextureRegion - single texture sprite
     */
    public TextureRegion texture;

    /**
     *  Animation - animated texture/sprite->sheet
     */
    public Sprite animation;

    /**
     *  The last frame index, initialized to -1.
     */
    public int tint;


    /**
     * Advances the animation by dt and returns the current frame, or null once an
     * animation with oneShot set has run past its last frame.
     * @param dt
     */
    public TextureRegion frameAt(float dt)
    {
        // elapsed accumulates across calls; a frame index comes from dividing it by
        // animation.frameDuration, the seconds per frame (e.g. elapsed 0.35, frameDuration 0.1
        // gives frame 3).
        elapsed += dt;
        int i = (int) (elapsed / animation.frameDuration);

        if (i > animation.frames.length - 1) {
            if (animation.oneShot) {
                // completed makes the listener fire once per overrun; it is cleared again only
                // when a call lands inside the frame range.
                if (animation.spriteListener != null && !animation.completed) {
                    animation.completed = true;
                    animation.spriteListener.onAnimCompleted();
                }

                return null;
            }
        } else {
            animation.completed = false;
        }

        // With looping the index wraps (frame 5 of 4 frames gives 1); otherwise it holds on the
        // last frame.
        return animation.looping
                ? animation.frames[i % animation.frames.length]
                : animation.frames[Math.min(animation.frames.length - 1, i)];
    }


    /**
     * Texture-only sprite; animation stays null, so frameAt must not be called on it.
     */
    public AnimatedSprite(Scene scene, float x, float y, float width, float height, TextureRegion texture)
    {
        super(scene, x, y, width, height);

        type = "Sprite";
        this.texture = texture;

        this.animation = null;
        this.tint = -1;
    }

    public AnimatedSprite(Scene scene, float x, float y, float width, float height, TextureRegion texture, JSONObject data, String label)
    {
        super(scene, x, y, width, height, data, label);

        type = "Sprite";
        this.texture = texture;

        this.animation = null;
        this.tint = -1;
    }

    public AnimatedSprite(Scene scene, float x, float y, float width, float height, Sprite animation)
    {
        super(scene, x, y, width, height);
        // The texture passed here is ignored; initAnimation always clears texture, so an instance
        // holds either a texture or an animation.
        initAnimation(null, animation);
    }

    public final void initAnimation(TextureRegion texture, Sprite animation)
    {
        type = "Sprite";
        this.texture = null;

        this.animation = animation;
        this.tint = -1;
    }

    public void setAnimation(Sprite animation)
    {
        if (this.animation != animation) {
            this.animation = animation;
            // A new animation starts from its first frame.
            elapsed = 0;
        }
    }
}
