package app.core;

/** Loads ads for the preload manager and remote config; no caller uses a member yet. */
public interface AdLoader {
}
