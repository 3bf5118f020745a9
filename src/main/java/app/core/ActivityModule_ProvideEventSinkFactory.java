package app.core;

import dagger.internal.Preconditions;

/**
 * ActivityModule's follow presenter, built anew on each call.
 */
public final class ActivityModule_ProvideEventSinkFactory {
  public static FollowPresenterImpl provideEventSink(ActivityModule module, UserManager userManager) {
    return Preconditions.checkNotNull(
        module.provideFollowPresenter(userManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
