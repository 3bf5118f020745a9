/*
 * Dagger-style factory whose get() picks its product by which module it holds. With an AppModule
 * it returns that module's ConfigStore2; otherwise it builds a CommentBubbleRepository from values
 * drawn from the data source and remote config providers. Both paths pass through
 * Preconditions.checkNotNull, which throws with the given message when the value is null.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies ConfigStore2, which is a separate type from ConfigStore, when created from AppModule;
 * from an ActivityModule it supplies the comment bubble source.
 */
public final class ConfigStoreFactory implements Factory {
  private Provider<CommentDataSource> dataSourceProvider;

  private Provider<RemoteConfigReader> remoteConfigProvider;

  private  ActivityModule module;

  private AppModule appModule;

  public ConfigStoreFactory(AppModule module) {
    this.appModule = module;
  }

  @Override
  public Object get() {
    // The AppModule test comes first, so a factory given a non-null AppModule always takes the
    // ConfigStore2 path and never touches the providers.
    if (appModule != null) {
      return proxyConfigStore(appModule);
    }
    return createConfigStore();
  }

  public static ConfigStoreFactory create(AppModule module) {
    return new ConfigStoreFactory(module);
  }

  public static ConfigStore2 proxyConfigStore(AppModule instance) {
    return Preconditions.checkNotNull(instance.configStore2(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public CommentBubbleSource createConfigStore() {
     return provideConfigStore(module,dataSourceProvider.get(),remoteConfigProvider.get());
  }

  public static CommentBubbleSource provideConfigStore(ActivityModule module,CommentDataSource dataSource, RemoteConfigReader remoteConfigReader) {
    return Preconditions.checkNotNull(
            new CommentBubbleRepository(dataSource, remoteConfigReader),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
