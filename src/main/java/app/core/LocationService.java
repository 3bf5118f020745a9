package app.core;

/**
 * Location lookups of the same-city store, which is built from it.
 */
public interface LocationService {
}
