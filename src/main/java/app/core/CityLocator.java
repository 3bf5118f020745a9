package app.core;

/**
 * Finds the user's city; the component declares a binding of it.
 */
public interface CityLocator {
}
