package app.core;

/**
 * The app's server session, built by AppModule.session from the app's HttpClient; AppModule.navigator builds on it.
 */
public interface Session {
}
