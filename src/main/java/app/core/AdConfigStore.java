package app.core;

/** Store of the ad configs; the app component binds it, and no caller uses a member yet. */
public interface AdConfigStore {
}
