package app.core;

import dagger.internal.Preconditions;

/**
 * ActivityModule's video share presenter, built anew on each call.
 */
public final class ActivityModule_ProvideTaskStarterFactory {
  public static SharePresenter provideTaskStarter(ActivityModule module, AccountBinder followController) {
    return Preconditions.checkNotNull(
        module.provideVideoSharePresenter(followController),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
