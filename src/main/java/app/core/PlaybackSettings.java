package app.core;

/**
 * The playback settings the activity component binds. No caller reads a member yet.
 */
public interface PlaybackSettings {
}
