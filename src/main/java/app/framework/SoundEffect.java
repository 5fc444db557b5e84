package app.framework;

import android.media.SoundPool;

/**
 * A short effect loaded into a SoundPool; streamId is 0 while it is not playing.
 */
public class SoundEffect {

    public final SoundPool pool;
    public final int soundId;
    /**
     * SoundPool.play returns 0 when it fails, so 0 also covers a failed start.
     */
    public int streamId;

    public SoundEffect(SoundPool pool, int soundId) {
        this.pool = pool;
        this.soundId = soundId;
    }
}
