/*
 * Four injectDependency overloads, resolved by the second parameter's type, each store one
 * HotSearchActivity dependency: hot-search repository, remote config reader, action handler and
 * config store. Each writes its own field, so call order does not matter.
 */
package app.core;

import com.qualevik.premium.feature.search.ui.activity.HotSearchActivity;

public final class HotSearchActivityInjector {
  public static void injectDependency(HotSearchActivity instance, HotSearchRepository hotSearchRepository) {
    instance.hotSearchRepository = hotSearchRepository;
  }

  public static void injectDependency(HotSearchActivity instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectDependency(HotSearchActivity instance, ActionHandler actionHandler) {
    instance.actionHandler = actionHandler;
  }

  public static void injectDependency(HotSearchActivity instance, ConfigStore configStore) {
    instance.configStore = configStore;
  }
}
