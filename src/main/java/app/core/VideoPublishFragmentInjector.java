package app.core;

import com.qualevik.premium.feature.ugc.ui.fragment.publish.VideoPublishFragment;

/**
 * Each setter writes one fragment field directly, so those fields must stay public.
 */
public final class VideoPublishFragmentInjector {
  public static void setPublishState(VideoPublishFragment instance, UserManager value) {
    instance.publishState = value;
  }

  public static void setPublishListener(VideoPublishFragment instance, RemoteConfigReader value) {
    instance.publishListener = value;
  }

  public static void setPublishHelper(VideoPublishFragment instance, FlagStore value) {
    instance.publishHelper = value;
  }
}
