package app.core;

/**
 * The signed-in account's data, a binding of the user component (its provider field in DaggerAppComponent).
 */
public interface AccountRepository {
}
