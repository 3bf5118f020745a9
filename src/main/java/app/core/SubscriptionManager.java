package app.core;

/**
 * The user's subscriptions, a binding of the user component (its provider field in DaggerAppComponent).
 */
public interface SubscriptionManager {
}
