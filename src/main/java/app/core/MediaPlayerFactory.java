package app.core;

/**
 * Makes media players; the app component binds it. No caller reads a member yet.
 */
public interface MediaPlayerFactory {
}
