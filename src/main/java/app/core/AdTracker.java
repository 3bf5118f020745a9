package app.core;

/** Tracks ad events; the app component binds it, and no caller uses a member yet. */
public interface AdTracker {
}
