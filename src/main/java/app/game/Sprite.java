/*
 * Holds an animation's frame regions, per-frame duration and playback flags, with a listener
 * interface for completion.
 */
package app.game;

public class Sprite {
    public final float frameWidth;
    public final float frameHeight;
    public final TextureRegion[] frames;
    public final float frameDuration;
    public boolean completed;
    public SpriteListener spriteListener;
    public boolean looping;
    public boolean oneShot;

    public Sprite(float frameDuration, boolean looping, boolean oneShot, TextureRegion... frames) {
        this.frameDuration = frameDuration;
        this.looping = looping;
        this.oneShot = oneShot;
        this.frames = frames;
        this.completed = false;
        // The frame size comes from the first frame only, so an empty frames array throws
        // ArrayIndexOutOfBoundsException here.
        this.frameWidth = frames[0].width;
        this.frameHeight = frames[0].height;
    }

    public interface SpriteListener {
        void onAnimCompleted();
    }
}
