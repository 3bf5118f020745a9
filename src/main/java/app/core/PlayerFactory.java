package app.core;

/**
 * The player factory that the component hands to playable view holders.
 */
public interface PlayerFactory {
}
