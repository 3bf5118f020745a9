package app.core;

/**
 * Follows and unfollows users; a binding of the user component that the app component injects
 * (AppComponent.inject(FollowManager)).
 */
public class FollowManager {
}
