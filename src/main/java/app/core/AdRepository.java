package app.core;

/** Source of ads; the app component binds it, and no caller uses a member yet. */
public interface AdRepository {
}
