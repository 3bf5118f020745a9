/*
 * Fills the injected fields of UGCFeedVideosFragment, one overload per field. The argument's type
 * picks the overload, so each call sets only its own field.
 */
package app.core;

import com.qualevik.premium.feature.ugc.ui.fragment.feed.UGCFeedVideosFragment;

public final class UgcFeedInjector {
  public static void inject(UGCFeedVideosFragment instance, ConfigStore configStore) {
    instance.configStore = configStore;
  }

  public static void inject(UGCFeedVideosFragment instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void inject(UGCFeedVideosFragment instance, FlagStore flagStore) {
    instance.flagStore = flagStore;
  }
}
