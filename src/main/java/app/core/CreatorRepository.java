package app.core;

/**
 * Creators' data, a binding of the user component (its provider field in DaggerAppComponent).
 */
public interface CreatorRepository {
}
