package app.core;

/**
 * Tracks playback for the video card holders the component fills.
 */
public interface PlaybackTracker {
}
