package app.framework;

/**
 * The activity that runs a scene: it builds the input, the sound engine and the GL surface.
 */
public interface Host {
}
