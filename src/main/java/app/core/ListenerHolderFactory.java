/*
 * Dagger factory for the ListenerHolder made by MediaModule.provideListenerHolder. get() delegates
 * to the static provideListenerHolder, which fails on a null result.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListenerHolderFactory implements Factory<ListenerHolder> {
  private final MediaModule module;

  public ListenerHolderFactory(MediaModule module) {
    this.module = module;
  }

  @Override
  public ListenerHolder get() {
    return provideListenerHolder(module);
  }

  public static ListenerHolderFactory create(MediaModule module) {
    return new ListenerHolderFactory(module);
  }

  /**
   * The module creates a new ListenerHolder on each call.
   */
  public static ListenerHolder provideListenerHolder(MediaModule instance) {
    return Preconditions.checkNotNull(instance.provideListenerHolder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
