package app.core;

/**
 * The user's notifications, a binding of the user component (its provider field in DaggerAppComponent).
 */
public interface NotificationCenter {
}
