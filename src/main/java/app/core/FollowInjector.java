/*
 * Assigns the given FlagStore to a card view holder's flagStore field.
 */
package app.core;

public final class FollowInjector {
  public static void inject(BaseCardViewHolder instance, FlagStore flagStore) {
    instance.flagStore = flagStore;
  }
}
