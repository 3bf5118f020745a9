/*
 * Gives a VideoPublishFragment its user manager, remote-config reader and flag store by assigning
 * each field directly; the three methods are independent and can be called in any order.
 */
package app.core;

import com.qualevik.premium.feature.ugc.ui.fragment.publish.VideoPublishFragment;

public final class VideoPublishFragmentInjector {
  public static void setUserManager(VideoPublishFragment instance, UserManager value) {
    instance.userManager = value;
  }

  public static void setRemoteConfig(VideoPublishFragment instance, RemoteConfigReader value) {
    instance.remoteConfig = value;
  }

  public static void setFlagStore(VideoPublishFragment instance, FlagStore value) {
    instance.flagStore = value;
  }
}
