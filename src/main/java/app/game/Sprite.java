package app.game;

/**
 * A sprite's frame size comes from its first frame, so every frame is expected to share that size.
 */
public class Sprite {
    public final float frameWidth;
    public final float frameHeight;
    public final TextureRegion[] frames;
    public final float width;
    public boolean dirty;
    public SpriteListener spriteListener;
    public boolean flipX;
    public boolean flipY;

    public Sprite(float width, boolean flipX, boolean flipY, TextureRegion... frames) {
        this.width = width;
        this.flipX = flipX;
        this.flipY = flipY;
        this.frames = frames;
        this.dirty = false;
        // At least one frame is required; an empty frames array throws here.
        this.frameWidth = frames[0].width;
        this.frameHeight = frames[0].height;
    }

    public interface SpriteListener {
        void onAnimCompleted();
    }
}
