/*
 * Reports through isPlayable whether playback is possible.
 */
package app.core;

public interface PlaybackCheck {
    boolean isPlayable();
}
