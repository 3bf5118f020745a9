package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigStoreFactory implements Factory {
  private Provider<CommentDataSource> configProvider;

  private Provider<RemoteConfigReader> previewProvider;

  private  ActivityModule module;

  @Override
  public Object get() {
    return createConfigStore();
  }

  public CommentBubbleSource createConfigStore() {
     // Both providers and the module are called again on every get(), so this factory keeps no
     // instance.
     return provideConfigStore(module,configProvider.get(),previewProvider.get());
  }

  public static CommentBubbleSource provideConfigStore(ActivityModule module,CommentDataSource configApi, RemoteConfigReader remoteConfigReader) {
    // A null from provideFeedRepository is rejected here with this message instead of being
    // returned.
    return Preconditions.checkNotNull(
            module.provideFeedRepository(configApi,remoteConfigReader),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
