package app.core;

/** The account state that requests and reports depend on. */
public interface AccountManager {
    boolean isLoggedIn();

    /** Whether error reports may be sent. */
    boolean isEnabled();
}
