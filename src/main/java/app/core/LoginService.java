package app.core;

/**
 * Signs a user in; the app component provides it to the login, personal page and settings screens.
 */
public interface LoginService {
}
