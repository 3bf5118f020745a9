package app.core;

/**
 * Follows or unfollows a user from a card's follow action; the activity component injects it.
 */
public class FollowActionPresenter {

  public interface FollowInjector {
    void inject(FollowActionPresenter presenter);
  }
}
