/*
 * Lets a view be told to stop and restart its own automatic playback.
 */
package app.core;

public interface AutoPlayable {
    void pause();

    void resume();
}
