package app.core;

import dagger.internal.Preconditions;

/**
 * ActivityModule's feed repository, built anew on each call.
 */
public final class ActivityModule_ProvideSessionLoaderFactory {
  public static FeedRepository provideSessionLoader(ActivityModule module, FeedDataSource dataSource,
      RemoteConfigReader remoteConfig) {
    return Preconditions.checkNotNull(
        module.provideFeedRepository(dataSource, remoteConfig),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
