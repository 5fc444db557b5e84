package app.framework;

import android.media.MediaPlayer;

/**
 * A voice streamed by its own player; prepared turns true once the player is ready to start.
 */
public class MusicTrack implements ShotScript, MediaPlayer.OnPreparedListener {

    public final MediaPlayer player;
    public boolean prepared;

    public MusicTrack(MediaPlayer player) {
        this.player = player;
        player.setOnPreparedListener(this);
    }

    @Override
    public synchronized void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
    }
}
