/*
 * Each injectDependency overload picks the DiscoveryFragment field by argument type (config store,
 * remote config reader or flag store) and writes it directly.
 */
package app.core;

import com.alvatix.premium.fragment.DiscoveryFragment;

public final class DiscoveryInjector {
  public static void injectDependency(DiscoveryFragment instance, ConfigStore configStore) {
    instance.configStore = configStore;
  }

  public static void injectDependency(DiscoveryFragment instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectDependency(DiscoveryFragment instance, FlagStore flagStore) {
    instance.flagStore = flagStore;
  }
}
