package app.core;

/**
 * The playlist manager that the component hands to feed list fragments.
 */
public interface PlaylistManager {
}
