package app.core;

/**
 * The signed-in user's state, which the app component provides as a singleton and
 * PhoenixApplication keeps as a lazy field.
 */
public interface UserManager {
}
