package app.core;

/**
 * The player configuration of the player pages.
 */
public interface PlayerConfig {
}
