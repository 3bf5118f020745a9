package app.core;

/**
 * Edits the signed-in user's profile; the user component injects it
 * (UserScopedInjector.inject(ProfileEditPresenter)).
 */
public class ProfileEditPresenter {
}
