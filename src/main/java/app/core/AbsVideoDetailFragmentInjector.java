/*
 * Static setters that give an AbsVideoDetailFragment its flag store, remote config reader, player
 * controller, config store and user manager. They assign the fields directly, so those fields
 * cannot be private. No argument is checked: a null is stored as is, and a second call replaces
 * the first value.
 */
package app.core;

import com.qualevik.premium.feature.detail.ui.fragment.AbsVideoDetailFragment;

/**
 * Each setter writes the fragment's field of the same name.
 */
public final class AbsVideoDetailFragmentInjector {
  public static void setFlagStore(AbsVideoDetailFragment fragment, FlagStore flagStore) {
    fragment.flagStore = flagStore;
  }

  public static void setRemoteConfig(AbsVideoDetailFragment fragment,
      RemoteConfigReader remoteConfig) {
    fragment.remoteConfig = remoteConfig;
  }

  public static void setPlayerController(AbsVideoDetailFragment fragment,
      VideoPlayerController playerController) {
    fragment.playerController = playerController;
  }

  public static void setConfigStore(AbsVideoDetailFragment fragment, ConfigStore configStore) {
    fragment.configStore = configStore;
  }

  public static void setUserManager(AbsVideoDetailFragment fragment, UserManager userManager) {
    fragment.userManager = userManager;
  }
}
