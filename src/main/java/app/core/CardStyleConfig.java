package app.core;

/**
 * The card style settings that the app component keeps a provider for; nothing in the app binds or
 * reads them yet.
 */
public interface CardStyleConfig {
}
