package app.core;

import com.qualevik.premium.feature.detail.ui.fragment.AbsVideoDetailFragment;

/**
 * Method names do not follow the fields, so check each target. setPlayerController sets
 * actionListener, setConfig sets listener, setPresenter sets playerController, and setLoader sets
 * eventListener.
 */
public final class AbsVideoDetailFragmentInjector {
  public static void setPlayerController(AbsVideoDetailFragment fragment, FlagStore actionListener) {
    fragment.actionListener = actionListener;
  }

  public static void setConfig(AbsVideoDetailFragment fragment, RemoteConfigReader listener) {
    fragment.listener = listener;
  }

  public static void setPresenter(AbsVideoDetailFragment fragment,
      VideoPlayerController playerController) {
    fragment.playerController = playerController;
  }

  public static void setLoader(AbsVideoDetailFragment fragment, ConfigStore eventListener) {
    fragment.eventListener = eventListener;
  }

  public static void setCallback(AbsVideoDetailFragment fragment, UserManager userManager) {
    fragment.userManager = userManager;
  }
}
