package app.core;

/**
 * The player settings the app component binds. No caller reads a member yet.
 */
public interface PlayerSettings {
}
