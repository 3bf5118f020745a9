package app.core;

/**
 * The user's preferences, an app-scope binding (AppComponent2, DaggerAppComponent).
 */
public interface UserPreferences {
}
