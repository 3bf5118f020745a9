/*
 * Gives a MediaTabFragment its media source, user manager and remote-config reader by assigning
 * each field directly, with one independent static method per field.
 */
package app.core;

import com.qualevik.premium.feature.ugc.ui.fragment.select.MediaTabFragment;

public final class MediaTabFragmentInjector {
  public static void setMediaSource(MediaTabFragment instance, MediaSource value) {
    instance.mediaSource = value;
  }

  public static void setUserManager(MediaTabFragment instance, UserManager value) {
    instance.userManager = value;
  }

  public static void setRemoteConfig(MediaTabFragment instance, RemoteConfigReader value) {
    instance.remoteConfig = value;
  }
}
