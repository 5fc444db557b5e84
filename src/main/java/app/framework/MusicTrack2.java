package app.framework;

import android.media.SoundPool;

/**
 * A short effect loaded into a SoundPool; streamId is 0 while it is not playing.
 */
public class MusicTrack2 {

    public final SoundPool pool;
    public final int soundId;
    public int streamId;

    public MusicTrack2(SoundPool pool, int soundId) {
        this.pool = pool;
        this.soundId = soundId;
    }
}
