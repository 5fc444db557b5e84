/*
 * Loads effects and music from the app's assets and pauses them. Every effect shares one SoundPool
 * of up to 20 streams. Each music asset gets its own MediaPlayer, wrapped in a MusicTrack and
 * recorded in tracks, which is how pauseAll reaches it later.
 */
package app.framework;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's assets and plays its sounds: effects from one SoundPool, voices each from its own
 * MediaPlayer.
 */
public class SoundEngine {

    public final AssetManager assets;
    public final SoundPool soundPool;
    public final List<MusicTrack> tracks = new ArrayList<>();

    public SoundEngine(Context context) {
        assets = context.getAssets();
        soundPool = new SoundPool.Builder().setMaxStreams(20)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
    }

    public SoundEffect loadSound(String path) {
        try (AssetFileDescriptor descriptor = assets.openFd(path)) {
            // load is given priority 1 and returns an id at once; the descriptor is closed as the
            // try block ends.
            return new SoundEffect(soundPool, soundPool.load(descriptor, 1));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + path + "'", e);
        }
    }

    public ShotScript loadMusic(String path) {
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor descriptor = assets.openFd(path)) {
            // Offset and length mark the asset's bytes inside the package file that the descriptor
            // points into. The player is left unprepared here.
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + path + "'", e);
        }
        MusicTrack track = new MusicTrack(player);
        tracks.add(track);
        return track;
    }

    /**
     * Sound off: the effects that play stop until autoResume.
     */
    public void pause() {
        soundPool.autoPause();
    }

    /**
     * The game paused: effects and voices stop where they are.
     */
    public void pauseAll() {
        pause();
        for (MusicTrack track : tracks) {
            // Only players that are playing are paused; unprepared or stopped ones are left alone.
            if (track.player.isPlaying()) {
                track.player.pause();
            }
        }
    }
}
