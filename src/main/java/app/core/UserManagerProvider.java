package app.core;

/**
 * Access point for the UserManager instance.
 */
public interface UserManagerProvider {

    /**
     * Returns the {@link UserManager} singleton
     */
    UserManager getUserManager();
}
