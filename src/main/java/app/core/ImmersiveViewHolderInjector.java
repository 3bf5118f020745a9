/*
 * Assigns a FlagStore to any BaseCardViewHolder's flagStore field.
 */
package app.core;

public final class ImmersiveViewHolderInjector {
  public static void inject(BaseCardViewHolder instance, FlagStore flagStore) {
    instance.flagStore = flagStore;
  }
}
