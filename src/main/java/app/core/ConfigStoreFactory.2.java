package app.core;

/**
 * Supplies ConfigStore2, which is a separate type from ConfigStore.
 */
public final class ConfigStoreFactory implements Factory<ConfigStore2> {
  private final AppModule module;

  public ConfigStoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ConfigStore2 get() {
    // A fresh module call each time. Null is rejected.
    return Preconditions.checkNotNull(module.configStore2(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConfigStoreFactory create(AppModule module) {
    return new ConfigStoreFactory(module);
  }

  public static ConfigStore2 proxyConfigStore(AppModule instance) {
    return Preconditions.checkNotNull(instance.configStore2(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
