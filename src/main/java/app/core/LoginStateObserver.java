package app.core;

/**
 * Watches sign-in and sign-out, a binding of the user component (its provider field in DaggerAppComponent).
 */
public interface LoginStateObserver {
}
