package app.core;

/**
 * Keeps the signed-in session, a binding of the user component (its provider field in DaggerAppComponent).
 */
public interface SessionStore {
}
