package app.core;

/**
 * The player controller that the component hands to playable lists and UTM targets.
 */
public interface PlayerController {
}
