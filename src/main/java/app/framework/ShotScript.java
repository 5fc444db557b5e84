package app.framework;

/**
 * A voice the game plays; SoundEngine.loadMusic gives a MusicTrack.
 */
public interface ShotScript {
}
